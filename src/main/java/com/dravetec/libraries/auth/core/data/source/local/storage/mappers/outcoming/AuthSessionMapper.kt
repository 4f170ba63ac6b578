package com.dravetec.libraries.auth.core.data.source.local.storage.mappers.outcoming

import com.dravetec.core.auth.model2.AmcPlusMvpdUser
import com.dravetec.core.auth.model2.MvpdUser
import com.dravetec.libraries.auth.core.data.source.local.storage.model.LoggedInUser
import com.dravetec.libraries.base.base.Converter2

internal class AuthSessionMapper : Converter2<LoggedInUser, AmcPlusMvpdUser> {
    /**
     * Throws IllegalArgumentException when any requireNotNull field is missing, so a stored record
     * without adobeId or mvpd cannot become an AmcPlusMvpdUser. A missing logo still gives four
     * Logo objects whose URLs are all null. Concurrency monitoring defaults to false and metadata
     * to an empty map.
     */
    override fun LoggedInUser.convertPrimary(): AmcPlusMvpdUser =
        AmcPlusMvpdUser(
            token = UserInfoMapper().convert(from = token),
            amcAccountId = requireNotNull(amcAccountId),
            profileId = requireNotNull(profileId).toInt(),
            adobeId = requireNotNull(adobeId),
            channel = requireNotNull(chanel),
            isIdmUser = requireNotNull(emailCapture),
            hbaStatus = requireNotNull(hbaStatus),
            isConcurrencyMonitoringEnabled = isConcurrencyMonitoringEnabled ?: false,
            mvpd = requireNotNull(mvpd),
            mvpdProviderShortName = requireNotNull(mvpdProviderId),
            mvpdProviderLongName = requireNotNull(mvpdProviderName),
            upstreamUserId = userUpstreamId,
            metadata = metadata ?: emptyMap(),
            dioUserToken = weblink,
            mvpdProviderLogo = MvpdUser.Logo(
                lightThemeLogoUrl = logo?.mvpdLogo40pxUrlLight,
                darkThemeLogoUrl = logo?.mvpdLogo40pxUrlDark,
            ),
            mvpdProviderLogo60px = MvpdUser.Logo(
                lightThemeLogoUrl = logo?.mvpdLogo60pxUrlLight,
                darkThemeLogoUrl = logo?.mvpdLogo60pxUrlDark,
            ),
            mvpdProviderLogo80px = MvpdUser.Logo(
                lightThemeLogoUrl = logo?.mvpdLogo80pxUrlLight,
                darkThemeLogoUrl = logo?.mvpdLogo80pxUrlDark,
            ),
            mvpdProviderLogo120px = MvpdUser.Logo(
                lightThemeLogoUrl = logo?.mvpdLogo120pxUrlLight,
                darkThemeLogoUrl = logo?.mvpdLogo120pxUrlDark,
            ),
        )
}
