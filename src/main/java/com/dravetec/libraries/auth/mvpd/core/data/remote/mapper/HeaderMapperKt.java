/*
 * Turns an MVPD user into HTTP header name/value pairs carrying its Adobe ID and MVPD.
 */
package com.dravetec.libraries.auth.mvpd.core.data.remote.mapper;

import com.dravetec.core.auth.model2.MvpdUser;

import kotlin.Pair;
import kotlin.TuplesKt;

public final class HeaderMapperKt {

	public static final Pair<String, String> buildAdobeIdHeader(final MvpdUser user) {
		final String upstreamId = user.getUserUpstreamId();
		// Prefers the upstream ID and falls back to the Adobe ID only when the upstream ID is
		// null. For example, a null upstream ID and an Adobe ID of "a1" give ("X-AMCN-ADOBE-ID",
		// "a1").
		return TuplesKt.to("X-AMCN-ADOBE-ID", (upstreamId != null) ? upstreamId : user.getAdobeId());
	}

	public static final Pair<String, String> buildMvpdHeader(final MvpdUser user) {
		return TuplesKt.to("X-AMCN-MVPD", user.getMvpd());
	}

	/**
	 * Raw-typed aliases that delegate to the builders above.
	 */
	public static final Pair toAdobeIdHeader(final MvpdUser mvpdUser) {
		return buildAdobeIdHeader(mvpdUser);
	}

	public static final Pair toMvpdHeader(final MvpdUser user) {
		return buildMvpdHeader(user);
	}
}
