package com.dravetec.libraries.auth.core.data.source.local.storage.mappers.outcoming

import com.dravetec.core.auth.model2.AmcPlusNativeUser
import com.dravetec.libraries.auth.core.data.source.local.storage.model.LoggedInUser
import com.dravetec.libraries.base.base.Converter2

internal class AmcPlusNativeSessionMapper : Converter2<LoggedInUser, AmcPlusNativeUser> {
    /**
     * Throws IllegalArgumentException when amcAccountId, profileId or country is null. A null
     * email is passed through as is.
     */
    override fun LoggedInUser.convertPrimary(): AmcPlusNativeUser =
        AmcPlusNativeUser(
            token = UserInfoMapper().convert(from = token),
            amcAccountId = requireNotNull(amcAccountId),
            profileId = requireNotNull(profileId).toInt(),
            country = requireNotNull(country),
            email = email,
        )
}
