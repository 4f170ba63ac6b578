package com.dravetec.libraries.auth.core.data.source.local.storage.mappers.incoming

import com.dravetec.core.auth.model2.AmcnToken
import com.dravetec.libraries.auth.core.data.source.local.storage.model.PopulatedUser
import com.dravetec.libraries.base.base.Converter

internal class ProviderInfoMapper : Converter<AmcnToken, PopulatedUser.Token> {

    /**
     * Copies each AmcnToken field into the stored Token. Every user mapper builds its token
     * through here, so a new token field needs adding once, here.
     */
    override fun AmcnToken.convertPrimary(): PopulatedUser.Token = let { input -> PopulatedUser.Token(
        token = input.token,
        type = input.type,
        refreshToken = input.refreshToken,
        expireIn = input.expireIn,
        refreshExpireIn = input.refreshExpireIn,
        cacheHash = input.cacheHash,
        userCacheHash = input.userCacheHash,
        entitlements = input.entitlements,
        featureFlags = input.featureFlags,
    ) }
}
