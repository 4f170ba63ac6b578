package com.dravetec.microapp.category.mapping

import com.dravetec.base.utils.LayoutStyler
import com.dravetec.base.utils.enums.ListCardType
import com.dravetec.components.card.model.MobileCardModel
import com.dravetec.components.list.model.ListModel
import com.dravetec.core.base_domain.model.config.Placeholders
import com.dravetec.core.mapping.DtoMapper
import com.dravetec.libraries.content_compiler.data.models.ContentItem
import com.dravetec.libraries.content_compiler.data.models.ContentItem2
import com.dravetec.libraries.content_compiler.data.models.ContentType
import com.dravetec.microapp.category.model.ListModuleModel

/**
 * Maps `list` modules into [ListModuleModel].
 *
 * Validates module type and defers per-card mapping to [MobileCardDtoMapper].
 *
 * @param placeholders Global placeholder configuration for card visuals.
 * @param cwList Recently watched items used to resolve card progress.
 */
class ListModuleMapper(
    private val placeholders: Placeholders,
    private val position: Int,
    private val cwList: RecentlyWatchedHolder
) : DtoMapper<ContentItem, ListModuleModel>() {

    /**
     * Converts a [ContentItem] module (of type **"list"**) into a [ListModuleModel].
     *
     * @param from The incoming module data (must be of type "list").
     * @return A [ListModuleModel] wrapping the constructed [ListModel].
     * @throws RuntimeException If the module type is not `"list"`.
     */
    override fun fromDto(from: ContentItem): ListModuleModel {

        //✅ Validate list type
        if(from.type != ContentType.LIST.type){
            // Throws instead of returning null, so callers must hand over only list modules or
            // catch the exception.
            throw RuntimeException("Module isn't list")
        }
        val cards = from.children
        // The card type for the whole list comes from the first child's layout. Later children
        // with other layouts still use it. No children means fromLayout(null).
        val layout = cards?.firstOrNull()?.properties?.layout
        val cardTypes = ListCardType.resolveCardType(layout).cardType
        val attributes = from.properties
        // The list's own metadata becomes each card's parent directly, with no page-level parent
        // above it.
        val metadata = attributes?.metadata
        // ✅ Build all cards using MobileCardDtoMapper
        val cardsMapper: DtoMapper<ContentItem, MobileCardModel> =
            MobileCardDtoMapper(placeholders = placeholders, position = position, parentMetadata = metadata, recentlyWatched = cwList.recentlyWatched)
        // Null children yield an empty card list, not an error.
        val cardModels = cardsMapper.convertList(cards ?: emptyList())

        val listType = LayoutStyler.listTypeFor(attributes?.mode)
        val orientation = LayoutStyler.orientationFor(attributes?.orientation)
        // Columns is null when listColumns is absent. The 1/2/3 defaults apply only to fields
        // missing inside a present listColumns.
        val columns = ColumnsMapper().convertNullable(attributes?.listColumns)


        // ✅ Build list model
        val listModel = ListModel(
            mode = listType,
            orientation = orientation,
            columns = columns,
            cardType = cardTypes,
            cardModels = cardModels,
        )
        return ListModuleModel(data = listModel)
    }

    /**
     * Wraps the recently watched items that are handed to every card mapper built by this list.
     */
    class RecentlyWatchedHolder(
        val recentlyWatched: List<ContentItem2>,
    )


}
