package com.dravetec.libraries.auth.core.data.source.remote;

import com.dravetec.core.auth.model2.AuthBase;
import com.dravetec.core.auth.model2.M15AuthIdentity;
import com.dravetec.core.auth.model2.M15AuthSession;
import com.dravetec.core.auth.model2.UnAuthUser;

import kotlin.Result;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.g;

public interface RemoteAuthDataSource {

	Object getSession(final Continuation<? super Result<UnAuthUser>> p0);

	g<M15AuthSession> observeAuthState();

	/**
	 * The Result type is covariant, so any M15AuthIdentity subtype can be delivered through the
	 * continuation.
	 */
	Object authorize(final AuthBase p0, final Continuation<? super Result<? extends M15AuthIdentity>> p1);

	Object fetchToken(final String p0, final String p1, final String p2, final Continuation<? super Result<String>> p3);

	Object isSessionValid(final Continuation<? super Result<Boolean>> p0);
}
