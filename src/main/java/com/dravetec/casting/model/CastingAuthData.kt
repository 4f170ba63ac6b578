/*
 * Carries casting sign-in details that Gson fills from matching JSON keys.
 */
package com.dravetec.casting.model

import com.google.gson.annotations.SerializedName

/**
 * Each property is nullable, since Gson leaves any missing key as null.
 */
data class CastingAuthData(
    @SerializedName("adobeId") val adobeId: String?,
    @SerializedName("accountId") val accountId: String?,
    @SerializedName("selectedProvider") val selectedProvider: SelectedProvider?
)
