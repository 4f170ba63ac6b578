package com.dravetec.libraries.auth.core.data.source.local.storage.mappers.incoming

import com.dravetec.core.auth.model2.PlusNativeUser
import com.dravetec.libraries.auth.core.data.source.local.storage.model.LoggedInUser
import com.dravetec.libraries.auth.core.data.source.local.storage.model.SavedUser
import com.dravetec.libraries.base.base.Converter

internal class PlusNativeMapper(
    private val providerId: Int,
) : Converter<PlusNativeUser, SavedUser> {

    /**
     * Keeps only the token, access token, auth type, country and email. MVPD fields and logo are
     * omitted, so they take LoggedInUser's defaults.
     */
    override fun convertPrimary(
        input: PlusNativeUser,
    ): SavedUser = LoggedInUser(
        providerId = providerId,
        name = "AmcPlusNative",
        token = ProviderInfoMapper().convert(input.userStatus),
        accessToken = input.accessToken,
        authType = input.authType,
        country = input.country,
        email = input.email,
    )
}
