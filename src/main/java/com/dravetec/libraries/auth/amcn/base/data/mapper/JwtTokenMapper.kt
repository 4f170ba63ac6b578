/*
 * Builds an AmcPlusNativeUser from an auth token response by decoding the claims in the middle
 * segment of its JWT access token. The token model comes from AuthTokenResponseMapper applied to
 * the same response, while the account id, country and profile id come from the decoded
 * AmcPlusAuthPayload.
 */
package com.dravetec.libraries.auth.amcn.base.data.mapper

import android.util.Base64
import com.dravetec.core.auth.model2.AmcPlusNativeUser
import com.dravetec.core.auth.model2.AmcnToken
import com.dravetec.libraries.auth.amcn.base.data.model.AmcPlusAuthPayload
import com.dravetec.libraries.auth.core.base.jwt.JwtJson
import com.dravetec.libraries.auth.core.data.mapper.AuthTokenResponseMapper
import com.dravetec.libraries.auth.core.data.source.remote.network_api.AuthTokenResponse
import com.dravetec.libraries.base.base.Converter
import java.nio.charset.Charset

/**
 * A converter to decode [AmcPlusNativeUser] information from jwt token.
 */
class JwtTokenMapper : Converter<AuthTokenResponse, AmcPlusNativeUser> {

    private val modelConverter: Converter<AuthTokenResponse, AmcnToken> =
        AuthTokenResponseMapper()

    override fun AuthTokenResponse.convertPrimary(): AmcPlusNativeUser {
        val json = JwtJson.json
        // Trailing empty segments are dropped, so "h.p." becomes [h, p], while "h.p.s" stays as
        // three parts.
        val tokenParts: List<String> = accessToken.split(".").dropLastWhile { it.isEmpty() }

        // Any other count, such as one segment or four, is rejected here, before tokenParts[1] is
        // read.
        if (tokenParts.size != 3 &&
            !(tokenParts.size == 2 && accessToken.endsWith(".")) // token with an empty signature part
        ) {
            throw IllegalStateException("The token has ${tokenParts.size}. Expected : 3")
        }

        // The payload segment is decoded as URL-safe Base64 without padding, so these flags must
        // match that encoding or decoding fails.
        val payload: AmcPlusAuthPayload = String(
            Base64.decode(tokenParts[1], Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING),
            Charset.defaultCharset()
        ).run {
            json.decodeFromString(
                AmcPlusAuthPayload.serializer(),
                this
            )
        }

        val expiresIn = payload.primaryId

        return AmcPlusNativeUser(
            token = modelConverter.convert(this),
            amcAccountId = payload.amcnAccountId,
            profileId = expiresIn,
            country = payload.amcnAccountCountry
        )
    }
}
