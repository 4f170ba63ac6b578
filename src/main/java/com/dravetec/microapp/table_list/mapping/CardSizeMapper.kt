/*
 * Converts a card size DTO into the list component's card size model, passing each of its three
 * device specs (mobile, tablet portrait, tablet landscape) to one shared spec mapper.
 */
package com.dravetec.microapp.table_list.mapping

import com.dravetec.components.list.model.CardSizeModel
import com.dravetec.core.mapping.DtoMapper
import com.dravetec.libraries.content_compiler.data.models.CardSize

class CardSizeMapper : DtoMapper<CardSize, CardSizeModel>() {

    private val specMapper: DtoMapper<CardSize.CardSizeSpec, CardSizeModel.CardSizeSpecModel> =
        CardSizeSpecMapper()

    override fun CardSize.fromDto(): CardSizeModel = CardSizeModel(
        mobile = specMapper.convertNullable(mobile),
        tabletPortrait = specMapper.convertNullable(tabletPortrait),
        tabletLandscape = specMapper.convertNullable(tabletLandscape)
    )
}
