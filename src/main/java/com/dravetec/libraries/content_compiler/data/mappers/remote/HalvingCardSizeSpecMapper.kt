/*
 * Maps a remote card size spec to CardSize.CardSizeSpec with both dimensions halved.
 * CardSizeMapper uses it only for the ott size.
 */
package com.dravetec.libraries.content_compiler.data.mappers.remote

import com.dravetec.libraries.base.base.Converter
import com.dravetec.libraries.content_compiler.data.models.CardSize
import com.dravetec.libraries.content_compiler.data.source.remote.models.ContentCompilerCardSize

class HalvingCardSizeSpecMapper :
    Converter<ContentCompilerCardSize.ContentCompilerCardSizeSpec, CardSize.CardSizeSpec> {
    // Positive sizes are halved; null and non-positive values pass through unchanged.
    fun halve(value: Int?): Int? = value?.takeIf { it > 0 }?.div(2) ?: value

    /**
     * halve uses integer division, so a width of 7 becomes 3 and 300 becomes 150. Widths of 0 or
     * -4 fail the positive check and fall back to the original value, and null stays null.
     */
    override fun ContentCompilerCardSize.ContentCompilerCardSizeSpec.convertPrimary(): CardSize.CardSizeSpec =
        CardSize.CardSizeSpec(
            width = halve(cardWidth),
            height = halve(cardHeight),
        )
}
