/*
 * Decodes feature flags from JSON keys that differ from some property names, such as isAPSAllowed
 * into allowAps.
 */
package com.dravetec.libraries.configs.data.source.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Both Boolean flags are required; isBcConcurrencyAllowed may be absent and then stays null.
 */
@Serializable
data class FeatureFlagsResponse(
    @SerialName("isAPSAllowed")
    val allowAps: Boolean,
    @SerialName("isOfflinePlaybackAllowed")
    val isOfflinePlaybackAllowed: Boolean,
    @SerialName("isBcConcurrencyAllowed")
    val isBcConcurrencyAllowed: Boolean? = null,
)
