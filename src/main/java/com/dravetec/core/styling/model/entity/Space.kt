/*
 * Spacing and size values with required numbers; width and height follow the defaulted gravity and
 * horizontalStretchMode, so omitting those needs named arguments.
 */
package com.dravetec.core.styling.model.entity

data class Space(
    val startSpace: Int,
    val endSpace: Int,
    val topSpace: Int,
    val bottomSpace: Int,
    val verticalSpace: Int,
    val horizontalSpace: Int,
    val iconSize: Int,
    val viewWidth: Int,
    val includeEdge: Boolean,
    val gravity: String? = null,
    val horizontalStretchMode: String? = null,
    val width: Int,
    val height: Int
)
