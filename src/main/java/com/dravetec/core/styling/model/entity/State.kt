/*
 * Appearance for one selector state: text, stroke, per-corner rounding, shape, colors, gradient
 * and shadow, all defaulting to null.
 */
package com.dravetec.core.styling.model.entity

data class State(
    val type: String? = null,
    val text: FontStyle? = null,
    val strokeWidth: Float? = null,
    val strokeColor: Int? = null,
    val layerInset: Float? = null,
    val cornerRadius: Float? = null,
    val cornerLeftTop: Boolean? = null,
    val cornerRightTop: Boolean? = null,
    val cornerRightBottom: Boolean? = null,
    val cornerLeftBottom: Boolean? = null,
    val shape: String? = null,
    val iconColor: Int? = null,
    val background: Int? = null,
    val gradient: Gradient? = null,
    val shadow: Shadow? = null
){
    /**
     * True only with a width and something to paint it, a color or gradient; width 2f with null
     * color and gradient gives false.
     */
    fun hasStroke(): Boolean{
        return strokeWidth != null && (strokeColor != null || gradient != null)
    }
}
