package com.dravetec.libraries.auth.core.data.source.local.storage.mappers.incoming

import com.dravetec.core.auth.model2.AuthToken
import com.dravetec.libraries.auth.core.data.source.local.storage.model.LoggedInUser
import com.dravetec.libraries.base.base.Converter

internal class ProviderInfoMapper : Converter<AuthToken, LoggedInUser.Token> {

    /**
     * Copies each AuthToken field into the stored Token. Every user mapper builds its token
     * through here, so a new token field needs adding once, here.
     */
    override fun convertPrimary(
        input: AuthToken,
    ): LoggedInUser.Token = LoggedInUser.Token(
        token = input.token,
        type = input.type,
        refreshToken = input.refreshToken,
        expireIn = input.expireIn,
        refreshExpireIn = input.refreshExpireIn,
        cacheHash = input.cacheHash,
        userCacheHash = input.userCacheHash,
        entitlements = input.entitlements,
        featureFlags = input.featureFlags,
    )
}
