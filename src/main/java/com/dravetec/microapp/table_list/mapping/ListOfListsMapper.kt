/*
 * Maps a list-of-lists content item to a ListOfListsModel. Each child goes through TableListMapper
 * with analytics metadata layered over the parent's, and the item's callback is mapped alongside.
 */
package com.dravetec.microapp.table_list.mapping

import com.dravetec.components.list_of_lists.mobile.model.ListOfListsModel
import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import com.dravetec.core.mapping.DtoMapper
import com.dravetec.libraries.content_compiler.data.models.ContentItem
import com.dravetec.libraries.content_compiler.data.models.ContentType
import com.dravetec.microapp.table_list.model.TablePlaceholders

class ListOfListsMapper(
    private val params: TablePlaceholders,
    private val parentMetadata: AnalyticsMetadataModel,
) : DtoMapper<ContentItem, ListOfListsModel>() {
    override fun fromDto(source: ContentItem): ListOfListsModel {
        // Callers must pass only list-of-lists items, because any other type throws here.
        if (source.type != ContentType.LIST_OF_LISTS.type)
            throw RuntimeException("Module isn't ListOfList!")

        // The item's own metadata is applied twice: first over the parent metadata, then again
        // over that result.
        val analyticsMetadata = AnalyticsMetadataModel(
            source.properties?.metadata,
            AnalyticsMetadataModel(
                source.properties?.metadata,
                parentMetadata
            )
        )

        return ListOfListsModel(
            listRows = TableListMapper(params, analyticsMetadata).convertList(source.children ?: emptyList()),
            callback = CallbackDtoMapper().convertNullable(source.properties?.callback),
        )
    }
}
