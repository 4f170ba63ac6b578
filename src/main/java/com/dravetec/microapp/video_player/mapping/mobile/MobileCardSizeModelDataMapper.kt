/*
 * Converts a CardSize into a CardSizeModel by running its portrait and landscape specs through one
 * shared spec mapper.
 */
package com.dravetec.microapp.video_player.mapping.mobile

import com.dravetec.components.list.model.CardSizeModel
import com.dravetec.core.mapping.DtoMapper
import com.dravetec.libraries.content_compiler.data.models.CardSize

internal class MobileCardSizeModelDataMapper : DtoMapper<CardSize, CardSizeModel>() {

    /**
     * A single spec mapper instance is held per size mapper and reused for all three size slots.
     */
    private val mapper = MobileCardSizeSpecModelDataMapper()

    override fun fromDto(dto: CardSize): CardSizeModel {
        return CardSizeModel(
            mobileSize = mapper.convertNullable(dto.tabletPortrait),
            tabletSize = mapper.convertNullable(dto.tabletLandscape),
            desktopSize = mapper.convertNullable(dto.tabletLandscape)
        )
    }

}
