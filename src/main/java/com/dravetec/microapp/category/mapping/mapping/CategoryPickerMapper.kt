/*
 * Maps a category picker content item to a CategoryPickerModel, mapping each of its children
 * through CategoryItemMapper.
 */
package com.dravetec.microapp.category.mapping.mapping

import com.dravetec.components.category_picker.model.CategoryPickerModel
import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import com.dravetec.core.mapping.DtoMapper
import com.dravetec.libraries.content_compiler.data.models.ContentItem
import com.dravetec.libraries.content_compiler.data.models.ContentType

class CategoryPickerMapper(
    private val parentMetadata: AnalyticsMetadataModel
) : DtoMapper<ContentItem, CategoryPickerModel>() {
    override fun ContentItem.fromDto(): CategoryPickerModel {

        if (type != ContentType.CATEGORY_PICKER.type) {
            throw RuntimeException("Module isn't Category Picker!")
        }

        return CategoryPickerModel(
            header = properties?.textFields?.header ?: "",
            categoryItems = CategoryItemMapper(
                AnalyticsMetadataModel(properties?.metadata, parentMetadata)
            ).convertNullableList(
                children
            ).orEmpty()
        )
    }
}
