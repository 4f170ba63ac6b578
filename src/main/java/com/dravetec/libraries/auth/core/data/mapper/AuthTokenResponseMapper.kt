/*
 * Converts a token response into an AmcnToken by decoding the middle JWT segment of both the
 * access token and the refresh token. Each token is split on dots, its shape is checked, and its
 * payload is Base64url-decoded and parsed with JwtJson. The access payload supplies expiry and
 * feature flags. The refresh payload supplies expiry and entitlements.
 */
package com.dravetec.libraries.auth.core.data.mapper

import android.util.Base64
import com.dravetec.core.auth.model2.AmcnToken
import com.dravetec.libraries.auth.core.base.jwt.JwtJson
import com.dravetec.libraries.auth.core.data.model.RefreshAuthType
import com.dravetec.libraries.auth.core.data.model.UnAuthPayload
import com.dravetec.libraries.auth.core.data.source.remote.network_api.AuthTokenResponse
import com.dravetec.libraries.base.base.Converter
import java.nio.charset.Charset
import java.util.concurrent.TimeUnit

class AuthTokenResponseMapper : Converter<AuthTokenResponse, AmcnToken> {

    override fun AuthTokenResponse.convertPrimary(): AmcnToken {
        // Trailing empty segments are dropped, so "a.b." yields two parts and passes only because
        // it ends with a dot, while "a.b" is rejected.
        val tokenSplit = accessToken.split(".").dropLastWhile { it.isEmpty() }
        // A JWT has three parts; an unsigned one has two and ends with a dot.
        if (tokenSplit.size != 3 && !(tokenSplit.size == 2 && accessToken.endsWith("."))) {
            throw IllegalStateException("The token has ${tokenSplit.size}. Expected : 3")
        }

        // Index 1 is the payload segment, read as URL-safe Base64 without padding. A malformed
        // segment or malformed JSON throws here.
        val unAuthPayload = JwtJson.json.decodeFromString(
            deserializer = UnAuthPayload.serializer(),
            string = String(
                bytes = Base64.decode(tokenSplit[1], Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING),
                charset = Charset.defaultCharset()
            )
        )

        // The refresh token gets the same shape check and decoding, but its payload is parsed as
        // RefreshAuthType.
        val secondaryTokenSplit = refreshToken.split(".").dropLastWhile { it.isEmpty() }
        if (secondaryTokenSplit.size != 3 && !(secondaryTokenSplit.size == 2 && refreshToken.endsWith("."))) {
            throw IllegalStateException("The token has ${secondaryTokenSplit.size}. Expected : 3")
        }

        val authType = JwtJson.json.decodeFromString(
            deserializer = RefreshAuthType.serializer(),
            string = String(
                bytes = Base64.decode(secondaryTokenSplit[1], Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING),
                charset = Charset.defaultCharset()
            )
        )

        // Entitlements arrive as one comma-separated string: "a,b" gives [a, b], and an empty
        // string gives a single empty entry.
        val trinity = authType.entitlements.split(",")

        // Expiry claims are in seconds and are stored as milliseconds, so 3600 becomes 3600000.
        return AmcnToken(
            token = accessToken,
            type = tokenType,
            refreshToken = refreshToken,
            expireIn = TimeUnit.SECONDS.toMillis(unAuthPayload.expiredIn),
            refreshExpireIn = TimeUnit.SECONDS.toMillis(authType.expiredIn),
            cacheHash = cacheHash,
            userCacheHash = userCacheHash,
            entitlements = trinity,
            featureFlags = unAuthPayload.featureFlags
        )
    }

}
