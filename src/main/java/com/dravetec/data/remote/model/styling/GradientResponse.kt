/*
 * A gradient of up to three colours and a direction, each optional in the JSON.
 */
package com.dravetec.data.remote.model.styling

import com.google.gson.annotations.SerializedName

data class GradientResponse(
    @SerializedName("start") val start: ColorResponse?,
    @SerializedName("center") val center: ColorResponse?,
    @SerializedName("end") val end: ColorResponse?,
    @SerializedName("direction") val direction: String?,
)
