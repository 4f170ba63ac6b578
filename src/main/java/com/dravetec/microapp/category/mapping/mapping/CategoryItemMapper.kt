/*
 * Maps a category content item to a CategoryItem and throws a RuntimeException for any other
 * content type. The title and metadata steps are open methods, so a subclass can replace either
 * one. The item's analytics metadata is built from its own properties metadata together with the
 * parent metadata passed to the constructor.
 */
package com.dravetec.microapp.category.mapping.mapping

import com.dravetec.components.category_picker.model.CategoryItem
import com.dravetec.components.category_picker.model.CategoryItemMetaData
import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import com.dravetec.core.mapping.DtoMapper
import com.dravetec.libraries.content_compiler.data.models.ContentItem
import com.dravetec.libraries.content_compiler.data.models.ContentType

open class CategoryItemMapper(
    private val parentMetadata: AnalyticsMetadataModel
) : DtoMapper<ContentItem, CategoryItem>() {

    override fun ContentItem.fromDto(): CategoryItem {

        if (type != ContentType.CATEGORY.type) throw RuntimeException("Module isn't category!")

        return CategoryItem(
            itemText = extractTitle(this),
            hasDivider = properties?.hasDivider == true,
            overrideHeader = properties?.overrideHeader == true,
            metaData = buildMetaData(this),
            serverMetadata = AnalyticsMetadataModel(properties?.metadata, parentMetadata)
        )
    }

    open fun extractTitle(module: ContentItem): String {
        // A missing properties block or a missing title gives an empty string rather than null.
        return module.properties?.textFields?.title ?: ""
    }

    open fun buildMetaData(module: ContentItem): CategoryItemMetaData {
        return CategoryItemMetaData(
            title = module.properties?.childKey,
            subtitle = module.properties?.callback?.endpoint
        )
    }
}
