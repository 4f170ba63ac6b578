/*
 * Maps a card size DTO into the TV list model's card size by converting only its ott spec through
 * a spec mapper.
 */
package com.dravetec.microapp.video_player.mapping.ott

import com.dravetec.components.list_of_lists.ott.model.ListModel
import com.dravetec.core.mapping.DtoMapper
import com.dravetec.libraries.content_compiler.data.models.CardSize

class OttCardSizeModelDataMapper : DtoMapper<CardSize, ListModel.CardSizeModel>() {
    /**
     * A single spec mapper is created with this mapper and reused for every conversion.
     */
    private val mapper = OttCardSizeSpecModelDataMapper()

    override fun CardSize.fromDto(): ListModel.CardSizeModel {
        return ListModel.CardSizeModel(
            ott = mapper.convertNullable(this.ott),
        )
    }
}
