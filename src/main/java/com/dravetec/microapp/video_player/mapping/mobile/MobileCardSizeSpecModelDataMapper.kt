/*
 * Copies a single card size spec's width and height into the smart TV width and height of a
 * CardSizeSpecModel.
 */
package com.dravetec.microapp.video_player.mapping.mobile

import com.dravetec.components.list.model.CardSizeModel.CardSizeSpecModel
import com.dravetec.core.mapping.DtoMapper
import com.dravetec.libraries.content_compiler.data.models.CardSize

internal class MobileCardSizeSpecModelDataMapper :
    DtoMapper<CardSize.CardSizeSpec, CardSizeSpecModel>() {

    override fun fromDto(dto: CardSize.CardSizeSpec): CardSizeSpecModel {
        return CardSizeSpecModel(
            smartTvWidth = dto.width,
            smartTvHeight = dto.height
        )
    }

}
