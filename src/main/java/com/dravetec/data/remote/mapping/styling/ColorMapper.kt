/*
 * Produces a packed Android color int, either by parsing the hex string or by combining the
 * separate channel values.
 */
package com.dravetec.data.remote.mapping.styling

import android.graphics.Color
import com.dravetec.core.utils.AppLogger
import com.dravetec.data.remote.model.styling.ColorResponse
import com.dravetec.libraries.base.base.Converter

class ColorMapper : Converter<ColorResponse, Int> {

    override fun ColorResponse.convertPrimary(): Int {
        return if (!hex.isNullOrEmpty()) {
            // Color.parseColor throws IllegalArgumentException for an unrecognised string, so the
            // mapper logs a warning and returns fully transparent.
            try { Color.parseColor(hex) } catch (iae: IllegalArgumentException) {
                AppLogger.warn(
                    ColorResponse::class.java.simpleName,
                    "Unknown color '$this"
                )
                Color.TRANSPARENT
            }
        } else {
            // Reached when hex is null or empty. The channels are packed in alpha, red, green,
            // blue order.
            Color.argb(
                alpha,
                red,
                green,
                blue,
            )
        }
    }
}
