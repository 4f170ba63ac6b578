/*
 * Holds one text style from the styling JSON: the font, its colour, the case and the line, letter
 * and max-lines settings.
 */
package com.dravetec.data.remote.model.styling

import com.google.gson.annotations.SerializedName

/**
 * font and fontColor are non-null in Kotlin, yet Gson can leave them null when their keys are
 * missing.
 */
data class FontStyleResponse(
    @SerializedName("style_name") val styleName: String?,
    @SerializedName("line_height") val lineHeight: Int?,
    @SerializedName("case") val case: String?,
    @SerializedName("font") val font: FontResponse,
    @SerializedName("font_color") val fontColor: ColorResponse,
    @SerializedName("letter_spacing") val letterSpacing: Float?,
    @SerializedName("line_spacing_multiplier") val lineSpacingMultiplier: Float?,
    @SerializedName("max_lines") val maxLines: Int?,
)
