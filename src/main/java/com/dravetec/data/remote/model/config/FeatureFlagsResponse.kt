/*
 * Holds feature switches parsed by Gson, with allowAps read from the isAPSAllowed key.
 */
package com.dravetec.data.remote.model.config

import com.google.gson.annotations.SerializedName

/**
 * Only isBcConcurrencyAllowed is nullable, so it alone can tell a missing key apart from false.
 */
data class FeatureFlagsResponse(
    @SerializedName("isAPSAllowed") val allowAps: Boolean,
    @SerializedName("isOfflinePlaybackAllowed") val isOfflinePlaybackAllowed: Boolean,
    @SerializedName("isBcConcurrencyAllowed") val isBcConcurrencyAllowed: Boolean?,
)
