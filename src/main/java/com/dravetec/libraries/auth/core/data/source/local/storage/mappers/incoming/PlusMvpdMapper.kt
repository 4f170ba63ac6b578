package com.dravetec.libraries.auth.core.data.source.local.storage.mappers.incoming

import com.dravetec.core.auth.model2.AmcPlusMvpdUser
import com.dravetec.libraries.auth.core.data.source.local.storage.model.PopulatedUser
import com.dravetec.libraries.auth.core.data.source.local.storage.model.SavedUser
import com.dravetec.libraries.base.base.Converter

/**
 * Maps a AmcPlusMvpdUser to a stored PopulatedUser, tagged with the fixed name "AmcPlusMvpd" and the
 * providerId given at construction.
 */
internal class PlusMvpdMapper(
    private val providerId: Int,
) : Converter<AmcPlusMvpdUser, SavedUser> {

    /**
     * Logo arguments are positional, from 120px down to 40px with light before dark in each size,
     * so their order must match PopulatedUser.Logo. A missing size stores null for both of its
     * variants.
     */
    override fun AmcPlusMvpdUser.convertPrimary(): SavedUser = let { input -> PopulatedUser(
        version = providerId,
        userType = "AmcPlusMvpd",
        token = ProviderInfoMapper().convert(input.userStatus),
        amcAccountId = input.accessToken,
        profileId = input.authType,
        adobeId = input.adobeId,
        mvpd = input.mvpd,
        mvpdProviderId = input.mvpdProviderId,
        mvpdProviderName = input.mvpdProviderName,
        hbaStatus = input.hbaStatus,
        isConcurrencyMonitoringEnabled = input.isConcurrencyMonitoringEnabled,
        userUpstreamId = input.userUpstreamId,
        chanel = input.chanel,
        emailCapture = input.emailCapture,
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
