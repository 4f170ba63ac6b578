/*
 * Builds an UnAuthUser from a stored PopulatedUser by keeping only its token, converted by
 * UserInfoMapper. No other stored field is read, so none is checked for null.
 */
package com.dravetec.libraries.auth.core.data.source.local.storage.mappers.outcoming

import com.dravetec.core.auth.model2.UnAuthUser
import com.dravetec.libraries.auth.core.data.source.local.storage.model.PopulatedUser
import com.dravetec.libraries.base.base.Converter

internal class UnauthSessionMapper : Converter<PopulatedUser, UnAuthUser> {
    override fun PopulatedUser.convertPrimary(): UnAuthUser =
        UnAuthUser(
            token = UserInfoMapper().convert(token),
        )
}
