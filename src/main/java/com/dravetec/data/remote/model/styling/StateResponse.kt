/*
 * One visual state of a selector: shape, stroke, inset, corner radius with per-corner switches,
 * icon, background, gradient, shadow and text, all optional in the JSON.
 */
package com.dravetec.data.remote.model.styling

import com.google.gson.annotations.SerializedName

/**
 * The four corner flags are nullable Booleans, so absent, true and false are three distinct
 * readings; stroke, icon and background colours use ColorizedSrcResponse, not the ColorResponse of
 * gradients and shadows.
 */
data class StateResponse(
    @SerializedName("type") val type: String?,
    @SerializedName("text") val text: String?,
    @SerializedName("stroke_width") val strokeWidth: Float?,
    @SerializedName("stroke_color") val strokeColor: ColorizedSrcResponse?,
    @SerializedName("layer_inset") val layerInset: Float?,
    @SerializedName("corner_radius") val cornerRadius: Float?,
    @SerializedName("corner_left_top") val cornerLeftTop: Boolean?,
    @SerializedName("corner_right_top") val cornerRightTop: Boolean?,
    @SerializedName("corner_right_bottom") val cornerRightBottom: Boolean?,
    @SerializedName("corner_left_bottom") val cornerLeftBottom: Boolean?,
    @SerializedName("shape") val shape: String?,
    @SerializedName("icon") val icon: ColorizedSrcResponse?,
    @SerializedName("background") val background: ColorizedSrcResponse?,
    @SerializedName("gradient") val gradient: GradientResponse?,
    @SerializedName("shadow") val shadow: ShadowResponse?,
)
