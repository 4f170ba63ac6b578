/*
 * Text styling record that combines a Font with line height, case, color, spacing and line limits;
 * the companion's createDefault supplies a fallback style, and equals, hashCode and toString cover
 * all eight properties.
 */
package com.dravetec.core.styling.model.entity

import android.graphics.Color

class FontStyle(
    val styleName: String?,
    val lineHeight: Int?,
    val textCase: String?, // style for big / small letters
    val fontColor: Int?,
    val font: Font?,

    val letterSpacing: Float?,
    var lineSpacingMultiplier: Float?,
    val maxLines: Int?,

    ) {
    companion object {
        /**
         * Every default FontStyle shares this one instance, so all defaults point at the same Font
         * object; Font declares only val properties.
         */
        private val DEFAULT_FONT = Font(
            family = "Unitext",
            fontName = "Unitext-Regular",
            fontSize = 36f,
            weight = "200",
            stretch = "normal",
        )

        /**
         * Builds a new FontStyle on each call, so setting lineSpacingMultiplier, the one var, on
         * one default does not affect another; lineHeight stays null and maxLines is 1.
         */
        fun createDefault(): FontStyle {
            return FontStyle(
                styleName = "default",
                lineHeight = null,
                textCase = "normal",
                fontColor = Color.WHITE,
                font = DEFAULT_FONT,
                letterSpacing = 0f,
                lineSpacingMultiplier = 1f,
                maxLines = 1,
            )
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FontStyle) return false

        if (styleName != other.styleName) return false
        if (lineHeight != other.lineHeight) return false
        if (textCase != other.textCase) return false
        if (fontColor != other.fontColor) return false
        if (font != other.font) return false
        if (letterSpacing != other.letterSpacing) return false
        // Because lineSpacingMultiplier is mutable, reassigning it changes the equality and hash
        // of an instance that is already stored.
        if (lineSpacingMultiplier != other.lineSpacingMultiplier) return false
        if (maxLines != other.maxLines) return false

        return true
    }

    override fun hashCode(): Int {
        var result = styleName?.hashCode() ?: 0
        result = 31 * result + (lineHeight?.hashCode() ?: 0)
        result = 31 * result + (textCase?.hashCode() ?: 0)
        result = 31 * result + (fontColor?.hashCode() ?: 0)
        result = 31 * result + (font?.hashCode() ?: 0)
        result = 31 * result + (letterSpacing?.hashCode() ?: 0)
        result = 31 * result + (lineSpacingMultiplier?.hashCode() ?: 0)
        result = 31 * result + (maxLines?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        // textCase is printed under the label case.
        return "FontStyle(styleName=$styleName, lineHeight=$lineHeight, case=$textCase, fontColor=$fontColor, font=$font, letterSpacing=$letterSpacing, lineSpacingMultiplier=$lineSpacingMultiplier, maxLines=$maxLines)"
    }
}
