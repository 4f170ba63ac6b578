/*
 * The spacing and size values of one component from the styling JSON: edge spaces, gaps, icon,
 * view and overall sizes, gravity and stretch mode.
 */
package com.dravetec.data.remote.model.styling

import com.google.gson.annotations.SerializedName

/**
 * The numeric and boolean fields are non-null primitives, so a missing key reads as 0 or false
 * when Gson builds the object without its constructor.
 */
data class SpaceResponse(
    @SerializedName("start_space") val startSpace: Int,
    @SerializedName("end_space") val endSpace: Int,
    @SerializedName("top_space") val topSpace: Int,
    @SerializedName("bottom_space") val bottomSpace: Int,
    @SerializedName("vertical_space") val verticalSpace: Int,
    @SerializedName("horizontal_space") val horizontalSpace: Int,
    @SerializedName("icon_size") val iconSize: Int,
    @SerializedName("view_width") val viewWidth: Int,
    @SerializedName("include_edge") val includeEdge: Boolean,
    @SerializedName("gravity") val gravity: String?,
    @SerializedName("width") val width: Int,
    @SerializedName("height") val height: Int,
    @SerializedName("horizontal_stretch_mode") val horizontalStretchMode: String?,
)
