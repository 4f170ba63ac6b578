/*
 * Gson model for network branding: a logo string plus per-shape placeholder images.
 */
package com.dravetec.data.remote.model.config

import com.google.gson.annotations.SerializedName

data class NetworkBrandingResponse(
    @SerializedName("logo") val logo: String?,
    @SerializedName("placeholders") val placeholders: PlaceholdersResponse
)
