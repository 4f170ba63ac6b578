/*
 * Gson model with one nullable placeholder string per image shape; JSON key ultrawide maps to
 * ultraWide.
 */
package com.dravetec.data.remote.model.config

import com.google.gson.annotations.SerializedName

data class PlaceholdersResponse(
    @SerializedName("poster") val poster: String?,
    @SerializedName("square") val square: String?,
    @SerializedName("wide") val wide: String?,
    @SerializedName("ultrawide") val ultraWide: String?
)
