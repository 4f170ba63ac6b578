/*
 * Builds a ListModel from a LIST ContentItem. Mode and orientation are looked up through
 * LayoutStyler, column counts go through ColumnsMapper, and each child becomes a card through
 * MobileCardMapper. The item's metadata, layered on the parent metadata, is handed to the card
 * mapper so every card's own metadata sits on top of it.
 */
package com.dravetec.microapp.livetv.mapping

import com.dravetec.base.utils.LayoutStyler
import com.dravetec.base.utils.enums.ListCardType
import com.dravetec.components.list.model.Columns
import com.dravetec.components.list.model.ListModel
import com.dravetec.components.text.model.TextModel
import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import com.dravetec.core.base_domain.model.config.Placeholders
import com.dravetec.core.mapping.DtoMapper
import com.dravetec.libraries.content_compiler.data.models.ContentItem
import com.dravetec.libraries.content_compiler.data.models.ContentType
import com.dravetec.libraries.content_compiler.data.models.ListColumns

class ListModuleMapper(
    private val placeholders: Placeholders,
    private val imageWidth: Int,
    private val parentMetadata: AnalyticsMetadataModel?
) : DtoMapper<ContentItem, ListModel>() {

    override fun fromDto(dto: ContentItem): ListModel {
        // Items of any other type raise a RuntimeException.
        if (dto.type != ContentType.LIST.type) throw RuntimeException("Module is not LIST")
        val analyticsMetadataModel = AnalyticsMetadataModel(dto.properties?.metadata, parentMetadata)
        val modeType = dto.properties?.mode
        val mode = LayoutStyler.listTypeFor(modeType)

        val orientationType = dto.properties?.orientation
        val orientation = LayoutStyler.orientationFor(orientationType)

        val columnsMapper: DtoMapper<ListColumns, Columns> = ColumnsMapper()
        val columns = columnsMapper.convertNullable(dto.properties?.listColumns)
        val titleText = TextModel(text = dto.properties?.headLines?.slot1?.text)

        // Only the first child's layout picks the card type for the whole list, so later children
        // with other layouts do not change it.
        val layout = dto.children?.firstOrNull()?.properties?.layout

        // When the mapped card list comes back null, an empty list is used instead.
        val cardModels = MobileCardMapper(placeholders, imageWidth, analyticsMetadataModel).convertNullableList(dto.children) ?: emptyList()

        return ListModel(
            mode = mode,
            orientation = orientation,
            columns = columns,
            titleModel = titleText,
            cardType = ListCardType.resolveCardType(layout).cardType,
            cardModels = cardModels
        )
    }
}
