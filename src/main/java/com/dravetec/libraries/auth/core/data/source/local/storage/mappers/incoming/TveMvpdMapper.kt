/*
 * Builds the stored PopulatedUser for a TveMvpdUser, tagged "TveMvpd", with providerId as version
 * and the token copied by ProviderInfoMapper. Unlike PlusMvpdMapper, it sets no amcAccountId,
 * profileId, chanel, emailCapture, country or email, so those keep PopulatedUser's defaults.
 */
package com.dravetec.libraries.auth.core.data.source.local.storage.mappers.incoming

import com.dravetec.core.auth.model2.TveMvpdUser
import com.dravetec.libraries.auth.core.data.source.local.storage.model.PopulatedUser
import com.dravetec.libraries.auth.core.data.source.local.storage.model.SavedUser
import com.dravetec.libraries.base.base.Converter

internal class TveMvpdMapper(
    private val providerId: Int,
) : Converter<TveMvpdUser, SavedUser> {

    /**
     * Logo values use the same positional order as in PlusMvpdMapper, 120px down to 40px with
     * light before dark, and a null size gives null for both of its variants.
     */
    override fun TveMvpdUser.convertPrimary(): SavedUser = let { input -> PopulatedUser(
        version = providerId,
        userType = "TveMvpd",
        token = ProviderInfoMapper().convert(input.userStatus),
        adobeId = input.adobeId,
        mvpd = input.mvpd,
        mvpdProviderId = input.mvpdProviderId,
        mvpdProviderName = input.mvpdProviderName,
        hbaStatus = input.hbaStatus,
        isConcurrencyMonitoringEnabled = input.isConcurrencyMonitoringEnabled,
        userUpstreamId = input.userUpstreamId,
        metadata = input.metadata,
        logo = PopulatedUser.Logo(
            input.mvpdLogo120px?.light,
            input.mvpdLogo120px?.dark,
            input.mvpdLogo80px?.light,
            input.mvpdLogo80px?.dark,
            input.mvpdLogo60px?.light,
            input.mvpdLogo60px?.dark,
            input.mvpdLogo40px?.light,
            input.mvpdLogo40px?.dark,
        ),
        weblink = input.weblink,
    ) }
}
