/*
 * Describes a font by family, name, size, weight and stretch, all nullable, with value equality
 * over the five fields.
 */
package com.dravetec.core.styling.model.entity

class Font(
    val family: String?,
    val fontName: String?,
    val fontSize: Float?,
    val weight: String?,
    val stretch: String?,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Font) return false

        if (family != other.family) return false
        if (fontName != other.fontName) return false
        if (fontSize != other.fontSize) return false
        if (weight != other.weight) return false
        if (stretch != other.stretch) return false

        return true
    }

    override fun hashCode(): Int {
        // Null fields contribute 0; for example, with only family set, the result is family's hash
        // multiplied by 31 four times.
        var result = family?.hashCode() ?: 0
        result = 31 * result + (fontName?.hashCode() ?: 0)
        result = 31 * result + (fontSize?.hashCode() ?: 0)
        result = 31 * result + (weight?.hashCode() ?: 0)
        result = 31 * result + (stretch?.hashCode() ?: 0)
        return result
    }

    /**
     * Every field is printed even when null, showing as the text null.
     */
    override fun toString(): String {
        return "Font(family=$family, fontName=$fontName, fontSize=$fontSize, weight=$weight, stretch=$stretch)"
    }
}
