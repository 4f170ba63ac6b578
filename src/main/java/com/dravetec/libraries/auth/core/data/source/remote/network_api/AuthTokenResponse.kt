package com.dravetec.libraries.auth.core.data.source.remote.network_api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The tokens that the auth service answers a sign-in, sign-up or refresh with: two JWTs, their
 * type and the cache hashes sent back as headers.
 */
@Serializable
data class AuthTokenResponse(
    @SerialName("access_token")
    val accessToken: String,
    @SerialName("token_type")
    val tokenType: String,
    @SerialName("refresh_token")
    val refreshToken: String,
    @SerialName("cache_hash")
    val cacheHash: String = "",
    @SerialName("user_cache_hash")
    val userCacheHash: String = "",
)
