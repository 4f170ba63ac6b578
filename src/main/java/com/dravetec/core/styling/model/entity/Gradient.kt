/*
 * Gradient description with optional start, center and end Int values and an optional
 * GradientDrawable.Orientation, compared and hashed field by field.
 */
package com.dravetec.core.styling.model.entity

import android.graphics.drawable.GradientDrawable

class Gradient(
    val start: Int?,
    val center: Int?,
    val end: Int?,
    val orientation: GradientDrawable.Orientation?,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Gradient) return false

        if (start != other.start) return false
        if (center != other.center) return false
        if (end != other.end) return false
        if (orientation != other.orientation) return false

        return true
    }

    override fun hashCode(): Int {
        var result = start?.hashCode() ?: 0
        result = 31 * result + (center?.hashCode() ?: 0)
        result = 31 * result + (end?.hashCode() ?: 0)
        // orientation is an enum, whose hashCode is identity-based, so this hash can differ
        // between process runs, though equals stays consistent within one run.
        result = 31 * result + (orientation?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Gradient(start=$start, center=$center, end=$end, orientation=$orientation)"
    }
}
