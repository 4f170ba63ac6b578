package com.dravetec.libraries.auth.core.data.source.local.storage.mappers.outcoming

import com.dravetec.core.auth.model2.AmcnToken
import com.dravetec.libraries.auth.core.data.source.local.storage.model.LoggedInUser
import com.dravetec.libraries.base.base.Converter2

/**
 * Copies each stored token field one to one into AmcnToken, so a field added to either type must
 * be mapped here too.
 */
internal class UserInfoMapper : Converter2<LoggedInUser.Token, AmcnToken> {
    override fun LoggedInUser.Token.convertPrimary(): AmcnToken =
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
