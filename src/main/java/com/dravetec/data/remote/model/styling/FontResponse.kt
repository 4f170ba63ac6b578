/*
 * Gson-parsed font description; the postscriptName key fills fontName, and size arrives as a Float
 * in fontSize.
 */
package com.dravetec.data.remote.model.styling

import com.google.gson.annotations.SerializedName

data class FontResponse(
    @SerializedName("family") val family: String,
    @SerializedName("postscriptName") val fontName: String,
    @SerializedName("size") val fontSize: Float,
    @SerializedName("weight") val weight: String,
    @SerializedName("stretch") val stretch: String,
)
