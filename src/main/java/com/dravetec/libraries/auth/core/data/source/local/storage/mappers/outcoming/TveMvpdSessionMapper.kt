/*
 * Turns a stored PopulatedUser into a TveMvpdUser, the same way AuthSessionMapper does but without
 * amcAccountId, profileId, chanel or emailCapture. The token goes through UserInfoMapper, and the
 * logo URLs are regrouped into four sized Logo pairs.
 */
package com.dravetec.libraries.auth.core.data.source.local.storage.mappers.outcoming

import com.dravetec.core.auth.model2.MvpdUser
import com.dravetec.core.auth.model2.TveMvpdUser
import com.dravetec.libraries.auth.core.data.source.local.storage.model.PopulatedUser
import com.dravetec.libraries.base.base.Converter

internal class TveMvpdSessionMapper : Converter<PopulatedUser, TveMvpdUser> {
    /**
     * requireNotNull throws IllegalArgumentException when adobeId, hbaStatus, mvpd, mvpdProviderId
     * or mvpdProviderName is null. A null concurrency flag defaults to false and null metadata to
     * an empty map. A null logo still yields four Logo objects with both URLs null.
     */
    override fun PopulatedUser.convertPrimary(): TveMvpdUser =
        TveMvpdUser(
            token = UserInfoMapper().convert(token),
            adobeId = requireNotNull(adobeId),
            hbaStatus = requireNotNull(hbaStatus),
            isConcurrencyMonitoringEnabled = isConcurrencyMonitoringEnabled ?: false,
            mvpd = requireNotNull(mvpd),
            mvpdProviderId = requireNotNull(mvpdProviderId),
            mvpdProviderName = requireNotNull(mvpdProviderName),
            metadata = metadata ?: emptyMap(),
            userUpstreamId = userUpstreamId,
            weblink = weblink,
            mvpdLogo40px = MvpdUser.Logo(
                light = logo?.mvpdLogo40pxUrlLight,
                dark = logo?.mvpdLogo40pxUrlDark,
            ),
            mvpdLogo60px = MvpdUser.Logo(
                light = logo?.mvpdLogo60pxUrlLight,
                dark = logo?.mvpdLogo60pxUrlDark,
            ),
            mvpdLogo80px = MvpdUser.Logo(
                light = logo?.mvpdLogo80pxUrlLight,
                dark = logo?.mvpdLogo80pxUrlDark,
            ),
            mvpdLogo120px = MvpdUser.Logo(
                light = logo?.mvpdLogo120pxUrlLight,
                dark = logo?.mvpdLogo120pxUrlDark,
            ),
        )
}
