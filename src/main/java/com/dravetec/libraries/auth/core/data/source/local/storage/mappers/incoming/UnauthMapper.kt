package com.dravetec.libraries.auth.core.data.source.local.storage.mappers.incoming

import com.dravetec.core.auth.model2.UnAuthUser
import com.dravetec.libraries.auth.core.data.source.local.storage.model.PopulatedUser
import com.dravetec.libraries.auth.core.data.source.local.storage.model.SavedUser
import com.dravetec.libraries.base.base.Converter

internal class UnauthMapper(
    private val providerId: Int,
) : Converter<UnAuthUser, SavedUser> {

    /**
     * Stores only the token, under the name "Unauth". The result is still a PopulatedUser, not an
     * EmptyUser, and other fields take their defaults.
     */
    override fun UnAuthUser.convertPrimary(): SavedUser = let { input -> PopulatedUser(
        version = providerId,
        userType = "Unauth",
        token = ProviderInfoMapper().convert(input.userStatus),
    ) }
}
