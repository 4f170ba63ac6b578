/*
 * A shadow's colour and its horizontal and vertical offsets, each optional in the JSON.
 */
package com.dravetec.data.remote.model.styling

import com.google.gson.annotations.SerializedName

data class ShadowResponse(
    @SerializedName("color") val color: ColorResponse?,
    @SerializedName("horizontal_offset") val horizontalOffset: Int?,
    @SerializedName("vertical_offset") val verticalOffset: Int?,
)
