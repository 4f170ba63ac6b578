package com.dravetec.libraries.auth.core.data.source.local.storage.mappers.outcoming

import com.dravetec.core.auth.model2.MvpdUser
import com.dravetec.core.auth.model2.TveMvpdUser
import com.dravetec.libraries.auth.core.data.source.local.storage.model.LoggedInUser
import com.dravetec.libraries.base.base.Converter2

internal class TveMvpdSessionMapper : Converter2<LoggedInUser, TveMvpdUser> {
    /**
     * Follows the same null rules as AuthSessionMapper but carries no account, profile, channel or
     * email-capture fields. A missing adobeId, hbaStatus, mvpd or provider id throws
     * IllegalArgumentException. A missing logo gives four Logo objects whose URLs are all null.
     */
    override fun LoggedInUser.convertPrimary(): TveMvpdUser =
        TveMvpdUser(
            token = UserInfoMapper().convert(from = token),
            adobeId = requireNotNull(adobeId),
            hbaStatus = requireNotNull(hbaStatus),
            isConcurrencyMonitoringEnabled = isConcurrencyMonitoringEnabled ?: false,
            mvpd = requireNotNull(mvpd),
            mvpdProviderShortName = requireNotNull(mvpdProviderId),
            mvpdProviderLongName = requireNotNull(mvpdProviderName),
            metadata = metadata ?: emptyMap(),
            upstreamUserId = userUpstreamId,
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
