package com.dravetec.libraries.auth.core.data.source.local.storage.mappers.incoming

import com.dravetec.core.auth.model2.AmcPlusNativeUser
import com.dravetec.libraries.auth.core.data.source.local.storage.model.PopulatedUser
import com.dravetec.libraries.auth.core.data.source.local.storage.model.SavedUser
import com.dravetec.libraries.base.base.Converter

internal class PlusNativeMapper(
    private val providerId: Int,
) : Converter<AmcPlusNativeUser, SavedUser> {

    /**
     * Keeps only the token, access token, auth type, country and email. MVPD fields and logo are
     * omitted, so they take PopulatedUser's defaults.
     */
    override fun AmcPlusNativeUser.convertPrimary(): SavedUser = let { input -> PopulatedUser(
        version = providerId,
        userType = "AmcPlusNative",
        token = ProviderInfoMapper().convert(input.userStatus),
        amcAccountId = input.accessToken,
        profileId = input.authType,
        country = input.country,
        email = input.email,
    ) }
}
