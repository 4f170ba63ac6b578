/*
 * Maps a direction string to a GradientDrawable orientation. "vertical" runs top to bottom, while
 * "horizontal", null or any other string runs left to right.
 */
package com.dravetec.data.remote.mapping.styling

import android.graphics.drawable.GradientDrawable
import com.dravetec.core.mapping.DtoMapper

class GradientDirectionMapper : DtoMapper<String?, GradientDrawable.Orientation>() {

    override fun String?.fromDto(): GradientDrawable.Orientation {
        return when (this) {
            "horizontal" -> GradientDrawable.Orientation.LEFT_RIGHT
            "vertical" -> GradientDrawable.Orientation.TOP_BOTTOM
            else -> GradientDrawable.Orientation.LEFT_RIGHT
        }
    }
}
