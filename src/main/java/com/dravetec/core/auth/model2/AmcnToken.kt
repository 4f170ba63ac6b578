package com.dravetec.core.auth.model2

import java.io.Serializable

/**
 * Token object that is used by the library to reference the client to determine their permissions against the application
 *
 * @property token Session scoped Token
 * @property type Type of the token
 * @property refreshToken Token that can be used to refresh the initial token that was received from a source
 * @property expireIn Expiration of the token in ms-epoch
 * @property refreshExpireIn Expiration of the refresh token in ms-epoch
 * @property cacheHash Id used to reference the library caching if it is considered valid
 * @property userCacheHash Id used to reference the library-based caching of user scoped resources
 * @property entitlements List of entitlements that the user currently has for the application
 * @property featureFlags Feature flags sent with the token
 */
class AmcnToken(
    val token: String,
    val type: String,
    val refreshToken: String,
    val expireIn: Long,
    val refreshExpireIn: Long,
    val cacheHash: String,
    val userCacheHash: String,
    val entitlements: List<String>,
    val featureFlags: String
) : Serializable {
    companion object {
        private val authTypes = listOf(
            "unauth",
            "mvpd-auth",
            "amcn-auth"
        )

        private val subscriptionTiers = listOf(
            "ob-sub-amcplus",
            "ob-sub-amcplus-adtier",
        )
    }

    /**
     * intersect returns a set, so duplicate entitlements collapse and strings outside authTypes
     * are dropped; order follows entitlements.
     */
    val authEntitlements = entitlements.intersect(authTypes)
    /**
     * Only the two tiers listed in subscriptionTiers survive, so unknown tier strings never reach
     * hasAdTier.
     */
    val subscriptionEntitlements = entitlements.intersect(subscriptionTiers)

    /**
     * Counts distinct auth entitlements only; a token holding just subscription tiers gives 0.
     */
    val entitlementCount get() = authEntitlements.size

    /**
     * Computed once at construction; amcn-auth counts as MVPD authenticated too, so either entry
     * makes this true.
     */
    private val mvpdAuthenticated = authEntitlements.contains("mvpd-auth") || authEntitlements.contains("amcn-auth")
    val isMvpdAuthenticated get() = mvpdAuthenticated

    /**
     * @return true if the User has an amc+ subscription with as AdTier, else false.
     */
    fun hasAdTier() = subscriptionEntitlements.contains("ob-sub-amcplus-adtier")

    /**
     * Will expire within the next 5 minutes
     */
    fun isRefreshExpiringSoon() = refreshExpireIn - System.currentTimeMillis() < 300000

    /**
     * Will expire within the next 5 minutes
     */
    fun isExpiringSoon() = expireIn - System.currentTimeMillis() < 300000

    /**
     * Compares every constructor field; the derived sets follow from entitlements, which is
     * compared as a list, so order and duplicates matter.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AmcnToken) return false

        if (token != other.token) return false
        if (type != other.type) return false
        if (refreshToken != other.refreshToken) return false
        if (expireIn != other.expireIn) return false
        if (refreshExpireIn != other.refreshExpireIn) return false
        if (cacheHash != other.cacheHash) return false
        if (userCacheHash != other.userCacheHash) return false
        if (entitlements != other.entitlements) return false
        if (featureFlags != other.featureFlags) return false

        return true
    }

    /**
     * Uses the same fields as equals; change both together so equal tokens keep equal hashes.
     */
    override fun hashCode(): Int {
        var result = token.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + refreshToken.hashCode()
        result = 31 * result + expireIn.hashCode()
        result = 31 * result + refreshExpireIn.hashCode()
        result = 31 * result + cacheHash.hashCode()
        result = 31 * result + userCacheHash.hashCode()
        result = 31 * result + entitlements.hashCode()
        result = 31 * result + featureFlags.hashCode()
        return result
    }

    override fun toString(): String {
        return "AMCNToken(token=$token, type=$type, refreshToken=$refreshToken, expireIn=$expireIn, refreshExpireIn=$refreshExpireIn, cacheHash=$cacheHash, userCacheHash=$userCacheHash, entitlements=$entitlements, featureFlags=$featureFlags)"
    }
}
