/*
 * Flattens a remote card size into one CardSize with four per-device specs. The mobile and both
 * tablet orientations go through the plain spec mapper, and ott goes through the halving mapper.
 */
package com.dravetec.libraries.content_compiler.data.mappers.remote

import com.dravetec.libraries.base.base.Converter
import com.dravetec.libraries.content_compiler.data.models.CardSize
import com.dravetec.libraries.content_compiler.data.source.remote.models.ContentCompilerCardSize

class CardSizeMapper :
    Converter<ContentCompilerCardSize, CardSize> {
    /**
     * Both spec mappers are created once per CardSizeMapper and reused for every conversion it
     * performs.
     */
    val plainSpecMapper = CardSizeSpecMapper()
    val halvingSpecMapper = HalvingCardSizeSpecMapper()

    /**
     * The tablet orientations are read through tablet?, so a missing tablet object gives null
     * input for both the portrait and landscape specs.
     */
    override fun ContentCompilerCardSize.convertPrimary(): CardSize {
        return CardSize(
            mobile = plainSpecMapper.convertSecondary(mobile),
            tabletPortrait = plainSpecMapper.convertSecondary(tablet?.portrait),
            tabletLandscape = plainSpecMapper.convertSecondary(tablet?.landscape),
            ott = halvingSpecMapper.convertSecondary(ott),
        )
    }
}
