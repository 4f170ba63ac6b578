/*
 * The styling JSON's root: a list of font styles and string-keyed maps of selector styles,
 * components (each a string map), screen styles, dimensions and effects.
 */
package com.dravetec.data.remote.model.styling

import com.google.gson.annotations.SerializedName

/**
 * Only dimensions and effects are nullable; the other four are expected in every response.
 */
data class StylesResponse(
    @SerializedName("font_styles") val fontStyles: List<FontStyleResponse>,
    @SerializedName("selector_styles") val selectorStyles: Map<String, SelectorStyleResponse>,
    @SerializedName("components") val components: Map<String, Map<String, String>>,
    @SerializedName("screen_styles") val screenStyles: Map<String, ScreenStyleResponse>,
    @SerializedName("dimensions") val dimensions: Map<String, DimensionsResponse>?,
    @SerializedName("effects") val effects: Map<String, EffectsResponse>?,
)
