package com.dravetec.libraries.auth.core.data.source.local.storage.mappers.incoming

import com.dravetec.core.auth.model2.PlusMvpdUser
import com.dravetec.libraries.auth.core.data.source.local.storage.model.LoggedInUser
import com.dravetec.libraries.auth.core.data.source.local.storage.model.SavedUser
import com.dravetec.libraries.base.base.Converter

/**
 * Maps a PlusMvpdUser to a stored LoggedInUser, tagged with the fixed name "AmcPlusMvpd" and the
 * providerId given at construction.
 */
internal class PlusMvpdMapper(
    private val providerId: Int,
) : Converter<PlusMvpdUser, SavedUser> {

    /**
     * Logo arguments are positional, from 120px down to 40px with light before dark in each size,
     * so their order must match LoggedInUser.Logo. A missing size stores null for both of its
     * variants.
     */
    override fun convertPrimary(
        input: PlusMvpdUser,
    ): SavedUser = LoggedInUser(
        providerId = providerId,
        name = "AmcPlusMvpd",
        token = ProviderInfoMapper().convert(input.userStatus),
        accessToken = input.accessToken,
        authType = input.authType,
        adobeId = input.adobeId,
        mvpdId = input.mvpd,
        mvpdProviderId = input.mvpdProviderId,
        mvpdProviderName = input.mvpdProviderName,
        isHbaEnabled = input.isHbaEnabled,
        isConcurrencyMonitoringEnabled = input.isConcurrencyMonitoringEnabled,
        userUpstreamId = input.userUpstreamId,
        chanel = input.chanel,
        isEmailCapture = input.isEmailCapture,
        metadata = input.metadata,
        logo = LoggedInUser.Logo(
            input.mvpdLogo120px?.light,
            input.mvpdLogo120px?.dark,
            input.mvpdLogo80px?.light,
            input.mvpdLogo80px?.dark,
            input.mvpdLogo60px?.light,
            input.mvpdLogo60px?.dark,
            input.mvpdLogo40px?.light,
            input.mvpdLogo40px?.dark,
        ),
        webLink = input.weblink,
    )
}
