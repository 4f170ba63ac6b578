/*
 * Models the token JSON response as a sealed hierarchy whose four concrete classes share the same
 * six fields and JSON keys. The payloads match, so the class chosen at deserialization is the only
 * thing that tells the variants apart. Callers can read token fields through the root type, or
 * narrow with an exhaustive `when` on the subtype.
 */
package com.dravetec.data.remote.model.token

import com.google.gson.annotations.SerializedName

/**
 * Gson cannot instantiate this abstract root, so deserialization must name a concrete subclass.
 */
sealed class AccessTokenResponseData {
    abstract val accessToken: String
    abstract val tokenType: String
    /**
     * The JSON key is `expires_in`, not the property name, so renaming the property is harmless
     * but the annotation must keep that key.
     */
    abstract val expireIn: Long
    abstract val refreshToken: String
    abstract val cacheHash: String
    abstract val userCacheHash: String

    /**
     * Sits directly under the root rather than under NoAuthAccessTokenData, so a `when` over that
     * nested type never matches it.
     */
    data class RefreshData(
        @SerializedName("access_token")
        override val accessToken: String,
        @SerializedName("token_type")
        override val tokenType: String,
        @SerializedName("expires_in")
        override val expireIn: Long,
        @SerializedName("refresh_token")
        override val refreshToken: String,
        @SerializedName("cache_hash")
        override val cacheHash: String,
        @SerializedName("user_cache_hash")
        override val userCacheHash: String,
    ) : AccessTokenResponseData()

    /**
     * Groups three variants so they can be handled together, apart from RefreshData.
     */
    sealed class NoAuthAccessTokenData : AccessTokenResponseData() {
        data class AuthData(
            @SerializedName("access_token")
            override val accessToken: String,
            @SerializedName("token_type")
            override val tokenType: String,
            @SerializedName("expires_in")
            override val expireIn: Long,
            @SerializedName("refresh_token")
            override val refreshToken: String,
            @SerializedName("cache_hash")
            override val cacheHash: String,
            @SerializedName("user_cache_hash")
            override val userCacheHash: String,
        ) : NoAuthAccessTokenData()

        data class UnAuthData(
            @SerializedName("access_token")
            override val accessToken: String,
            @SerializedName("token_type")
            override val tokenType: String,
            @SerializedName("expires_in")
            override val expireIn: Long,
            @SerializedName("refresh_token")
            override val refreshToken: String,
            @SerializedName("cache_hash")
            override val cacheHash: String,
            @SerializedName("user_cache_hash")
            override val userCacheHash: String,
        ) : NoAuthAccessTokenData()

        /**
         * Has the same keys as its siblings; only the class itself marks it as this variant.
         */
        data class LogoutData(
            @SerializedName("access_token")
            override val accessToken: String,
            @SerializedName("token_type")
            override val tokenType: String,
            @SerializedName("expires_in")
            override val expireIn: Long,
            @SerializedName("refresh_token")
            override val refreshToken: String,
            @SerializedName("cache_hash")
            override val cacheHash: String,
            @SerializedName("user_cache_hash")
            override val userCacheHash: String,
        ) : NoAuthAccessTokenData()
    }
}
