/*
 * Copies one card size spec's width and height, unchanged, into the list model's spec type; the
 * card size mapper uses it for each device spec.
 */
package com.dravetec.microapp.table_list.mapping

import com.dravetec.components.list.model.CardSizeModel
import com.dravetec.core.mapping.DtoMapper
import com.dravetec.libraries.content_compiler.data.models.CardSize

class CardSizeSpecMapper :
    DtoMapper<CardSize.CardSizeSpec, CardSizeModel.CardSizeSpecModel>() {

    override fun CardSize.CardSizeSpec.fromDto(): CardSizeModel.CardSizeSpecModel =
        CardSizeModel.CardSizeSpecModel(
            width = width,
            height = height
        )
}
