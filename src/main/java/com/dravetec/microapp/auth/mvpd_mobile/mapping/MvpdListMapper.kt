/*
 * Turns a LIST content item into a ListModel with layout mode, orientation, columns and two
 * headline texts, with no cards.
 */
package com.dravetec.microapp.auth.mvpd_mobile.mapping

import com.dravetec.base.utils.LayoutStyler
import com.dravetec.base.utils.enums.ListCardType
import com.dravetec.components.list.model.ListModel
import com.dravetec.components.text.model.TextModel
import com.dravetec.core.mapping.DtoMapper
import com.dravetec.libraries.content_compiler.data.models.ContentItem
import com.dravetec.libraries.content_compiler.data.models.ContentType

internal class MvpdListMapper : DtoMapper<ContentItem, ListModel>() {
    override fun fromDto(dto: ContentItem): ListModel {
        // Any other content type throws a RuntimeException, so callers must pass only list items.
        if(dto.type != ContentType.LIST.type) {
            throw RuntimeException("Module is not list")
        }
        // Missing properties give null headline text, whatever LayoutStyler returns for null, and
        // whatever MvpdColumnsMapper's convertNullable gives for null; cardType is always the
        // default and cardModels starts empty.
        return ListModel(
            mode = LayoutStyler.listTypeFor(dto.properties?.mode),
            orientation = LayoutStyler.orientationFor(dto.properties?.orientation),
            columns = MvpdColumnsMapper().convertNullable(dto.properties?.listColumns),
            titleModel = TextModel(dto.properties?.headLines?.slot1?.text),
            subtitleModel = TextModel(dto.properties?.headLines?.slot2?.text),
            cardType =  ListCardType.DEFAULT.cardType,
            cardModels = listOf()
        )
    }
}
