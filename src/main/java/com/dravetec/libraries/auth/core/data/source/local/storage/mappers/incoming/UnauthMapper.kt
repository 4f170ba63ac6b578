package com.dravetec.libraries.auth.core.data.source.local.storage.mappers.incoming

import com.dravetec.core.auth.model2.UnAuthUser
import com.dravetec.libraries.auth.core.data.source.local.storage.model.LoggedInUser
import com.dravetec.libraries.auth.core.data.source.local.storage.model.SavedUser
import com.dravetec.libraries.base.base.Converter

internal class UnauthMapper(
    private val providerId: Int,
) : Converter<UnAuthUser, SavedUser> {

    /**
     * Stores only the token, under the name "Unauth". The result is still a LoggedInUser, not an
     * EmptyUser, and other fields take their defaults.
     */
    override fun convertPrimary(
        input: UnAuthUser,
    ): SavedUser = LoggedInUser(
        providerId = providerId,
        name = "Unauth",
        token = ProviderInfoMapper().convert(input.userStatus),
    )
}
