/*
 * Turns a stored PopulatedUser into an AmcPlusMvpdUser. The token goes through UserInfoMapper,
 * required fields are checked, optional ones get defaults, and the flat logo URL fields are
 * regrouped into four sized light/dark Logo pairs.
 */
package com.dravetec.libraries.auth.core.data.source.local.storage.mappers.outcoming

import com.dravetec.core.auth.model2.AmcPlusMvpdUser
import com.dravetec.core.auth.model2.MvpdUser
import com.dravetec.libraries.auth.core.data.source.local.storage.model.PopulatedUser
import com.dravetec.libraries.base.base.Converter

internal class AuthSessionMapper : Converter<PopulatedUser, AmcPlusMvpdUser> {
    /**
     * requireNotNull throws IllegalArgumentException if any of amcAccountId, profileId, adobeId,
     * chanel, emailCapture, hbaStatus, mvpd, mvpdProviderId or mvpdProviderName is null. A missing
     * concurrency flag becomes false and missing metadata becomes an empty map, while
     * userUpstreamId and weblink pass through as stored. When logo is null, all four Logo objects
     * are still built, each with light and dark set to null.
     */
    override fun PopulatedUser.convertPrimary(): AmcPlusMvpdUser =
        AmcPlusMvpdUser(
            token = UserInfoMapper().convert(token),
            amcAccountId = requireNotNull(amcAccountId),
            profileId = requireNotNull(profileId).toInt(),
            adobeId = requireNotNull(adobeId),
            chanel = requireNotNull(chanel),
            emailCapture = requireNotNull(emailCapture),
            hbaStatus = requireNotNull(hbaStatus),
            isConcurrencyMonitoringEnabled = isConcurrencyMonitoringEnabled ?: false,
            mvpd = requireNotNull(mvpd),
            mvpdProviderId = requireNotNull(mvpdProviderId),
            mvpdProviderName = requireNotNull(mvpdProviderName),
            userUpstreamId = userUpstreamId,
            metadata = metadata ?: emptyMap(),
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
