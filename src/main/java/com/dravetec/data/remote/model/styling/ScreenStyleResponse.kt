/*
 * Holds one screen's style from the styling JSON: the background colour, title, subtitle and
 * empty-state texts, gravity and alignment strings, and several dimension strings.
 */
package com.dravetec.data.remote.model.styling

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable, so a screen entry may leave out any key; leftColumnPercent is the only
 * number, and the rest are text apart from the background colour.
 */
data class ScreenStyleResponse(
    @SerializedName("background") val background: ColorResponse?,
    @SerializedName("title") val title: String?,
    @SerializedName("subtitle") val subtitle: String?,
    @SerializedName("empty_message") val emptyMessage: String?,
    @SerializedName("empty_description") val emptyDescription: String?,
    @SerializedName("title_gravity") val titleGravity: String?,
    @SerializedName("subtitle_gravity") val subtitleGravity: String?,
    @SerializedName("subtitle_alignment") val subtitleAlignment: String?,
    @SerializedName("title_dimens") val titleDimens: String?,
    @SerializedName("title_extra_dimens") val titleExtraDimens: String?,
    @SerializedName("screen_dimens") val screenDimens: String?,
    @SerializedName("list_dimens") val listDimens: String?,
    @SerializedName("container_dimens") val containerDimens: String?,
    @SerializedName("left_column_percent") val leftColumnPercent: Int?,
    @SerializedName("horizontal_bar_dimens") val horizontalBarDimens: String?,
)
