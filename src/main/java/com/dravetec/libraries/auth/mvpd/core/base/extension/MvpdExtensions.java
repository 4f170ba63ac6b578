package com.dravetec.libraries.auth.mvpd.core.base.extension;

import com.dravetec.core.auth.model2.AuthToken;
import com.dravetec.core.auth.model2.M15AuthIdentity;
import com.dravetec.core.auth.model2.MvpdUser;
import com.dravetec.libraries.auth.mvpd.core.data.remote.mapper.MvpdRawData;

import java.util.Map;

public interface MvpdExtensions {

	/**
	 * toAuthRequest, toAuthResponse and withMetadata return Object, so callers cast to the type
	 * they expect.
	 */
	Object toAuthRequest(final MvpdUser p0);

	Object toAuthResponse(final M15AuthIdentity p0);

	Map<String, String> parseQueryParams(final String p0);

	M15AuthIdentity toMvpdModel(final MvpdRawData p0);

	Object withMetadata(final M15AuthIdentity p0, final AuthToken p1);
}
