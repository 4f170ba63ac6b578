/*
 * Rebuilds an AmcPlusNativeUser from a stored PopulatedUser and reuses UserInfoMapper for the
 * token.
 */
package com.dravetec.libraries.auth.core.data.source.local.storage.mappers.outcoming

import com.dravetec.core.auth.model2.AmcPlusNativeUser
import com.dravetec.libraries.auth.core.data.source.local.storage.model.PopulatedUser
import com.dravetec.libraries.base.base.Converter

internal class AmcPlusNativeSessionMapper : Converter<PopulatedUser, AmcPlusNativeUser> {
    /**
     * requireNotNull throws IllegalArgumentException if amcAccountId, profileId or country is
     * null. Only email passes through as stored, and profileId is turned into an Int with toInt().
     */
    override fun PopulatedUser.convertPrimary(): AmcPlusNativeUser =
        AmcPlusNativeUser(
            token = UserInfoMapper().convert(token),
            amcAccountId = requireNotNull(amcAccountId),
            profileId = requireNotNull(profileId).toInt(),
            country = requireNotNull(country),
            email = email,
        )
}
