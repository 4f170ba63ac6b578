/*
 * Copies each of the nine fields of a stored PopulatedUser.Token unchanged into an AmcnToken, with
 * no checks or defaults. All four session mappers call it and create a new instance for each
 * conversion.
 */
package com.dravetec.libraries.auth.core.data.source.local.storage.mappers.outcoming

import com.dravetec.core.auth.model2.AmcnToken
import com.dravetec.libraries.auth.core.data.source.local.storage.model.PopulatedUser
import com.dravetec.libraries.base.base.Converter

internal class UserInfoMapper : Converter<PopulatedUser.Token, AmcnToken> {
    override fun PopulatedUser.Token.convertPrimary(): AmcnToken =
        AmcnToken(
            token = token,
            type = type,
            refreshToken = refreshToken,
            expireIn = expireIn,
            refreshExpireIn = refreshExpireIn,
            cacheHash = cacheHash,
            userCacheHash = userCacheHash,
            entitlements = entitlements,
            featureFlags = featureFlags,
        )
}
