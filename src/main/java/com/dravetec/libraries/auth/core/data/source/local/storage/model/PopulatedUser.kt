/*
 * Describes a stored user record as serializable data. PopulatedUser supplies the version and
 * userType that SavedUser declares, and adds a required Token and optional account, provider and
 * display details. Logo groups provider image URLs by size and by light or dark variant.
 */
package com.dravetec.libraries.auth.core.data.source.local.storage.model

import kotlinx.serialization.Serializable

/**
 * Every property after token defaults to null, so kotlinx.serialization can decode input that
 * leaves them out instead of failing. Version, userType and token have no default and must be
 * present.
 */
@Serializable
public data class PopulatedUser(
    override val version: Int,
    override val userType: String,
    val token: Token,
    val amcAccountId: String? = null,
    val profileId: Int? = null,
    val country: String? = null,
    val email: String? = null,
    val adobeId: String? = null,
    val mvpd: String? = null,
    val mvpdProviderId: String? = null,
    val mvpdProviderName: String? = null,
    val hbaStatus: Boolean? = null,
    val isConcurrencyMonitoringEnabled: Boolean? = null,
    val userUpstreamId: String? = null,
    val weblink: String? = null,
    val logo: Logo? = null,
    val metadata: Map<String, String>? = null,
    val chanel: String? = null,
    val emailCapture: Boolean? = null,
) : SavedUser() {

    /**
     * No Token property has a default, so decoding a token object that lacks any of these nine
     * fields throws instead of filling in a value.
     */
    @Serializable
    public data class Token(
        val token: String,
        val type: String,
        val refreshToken: String,
        val expireIn: Long,
        val refreshExpireIn: Long,
        val cacheHash: String,
        val userCacheHash: String,
        val entitlements: List<String>,
        val featureFlags: String,
    )

    /**
     * Each URL is optional, so a Logo may carry any subset of the four sizes in light and dark,
     * even an empty object.
     */
    @Serializable
    public data class Logo(
        val mvpdLogo120pxUrlLight: String? = null,
        val mvpdLogo120pxUrlDark: String? = null,
        val mvpdLogo80pxUrlLight: String? = null,
        val mvpdLogo80pxUrlDark: String? = null,
        val mvpdLogo60pxUrlLight: String? = null,
        val mvpdLogo60pxUrlDark: String? = null,
        val mvpdLogo40pxUrlLight: String? = null,
        val mvpdLogo40pxUrlDark: String? = null,
    )
}
