/*
 * Copies width and height from a card size spec into the TV list model's spec model, field for
 * field, with no defaults or checks.
 */
package com.dravetec.microapp.video_player.mapping.ott

import com.dravetec.components.list_of_lists.ott.model.ListModel
import com.dravetec.core.mapping.DtoMapper
import com.dravetec.libraries.content_compiler.data.models.CardSize

class OttCardSizeSpecModelDataMapper :
    DtoMapper<CardSize.CardSizeSpec, ListModel.CardSizeModel.CardSizeSpecModel>() {
    override fun CardSize.CardSizeSpec.fromDto(): ListModel.CardSizeModel.CardSizeSpecModel {
        return ListModel.CardSizeModel.CardSizeSpecModel(
            width = this.width,
            height = this.height,
        )
    }
}
