/*
 * Gson-parsed wrapper for one ColorResponse; in Kotlin construction, color defaults to the
 * companion constant.
 */
package com.dravetec.data.remote.model.styling

import com.google.gson.annotations.SerializedName

data class ColorizedSrcResponse(
    @SerializedName("color")
    val color: ColorResponse = DEFAULT_COLOR,
) {
    companion object {
        /**
         * Hex #ffffff, with red, green and blue at 255.
         */
        val DEFAULT_COLOR =
            ColorResponse(
                hex = "#ffffff",
                red = 255,
                green = 255,
                blue = 255,
                alpha = 1,
            )
    }
}
