/*
 * Maps one remote card size spec to CardSize.CardSizeSpec. It renames cardWidth and cardHeight to
 * width and height and leaves their values unchanged.
 */
package com.dravetec.libraries.content_compiler.data.mappers.remote

import com.dravetec.libraries.base.base.Converter
import com.dravetec.libraries.content_compiler.data.models.CardSize
import com.dravetec.libraries.content_compiler.data.source.remote.models.ContentCompilerCardSize

class CardSizeSpecMapper :
    Converter<ContentCompilerCardSize.ContentCompilerCardSizeSpec, CardSize.CardSizeSpec> {
    /**
     * Unlike the halving variant, no arithmetic is applied here, so a width of 300 stays 300.
     */
    override fun ContentCompilerCardSize.ContentCompilerCardSizeSpec.convertPrimary(): CardSize.CardSizeSpec =
        CardSize.CardSizeSpec(
            width = cardWidth,
            height = cardHeight,
        )
}
