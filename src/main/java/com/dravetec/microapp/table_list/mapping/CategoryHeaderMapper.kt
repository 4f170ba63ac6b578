/*
 * Maps a content item to a category-picker-filter list header built from the item's children.
 */
package com.dravetec.microapp.table_list.mapping

import com.dravetec.components.category_picker.model.CategoryPickerModel
import com.dravetec.components.list.header.ListHeaderModel
import com.dravetec.components.list.header.ListHeaderType
import com.dravetec.core.mapping.DtoMapper
import com.dravetec.libraries.content_compiler.data.models.ContentItem

class CategoryHeaderMapper : DtoMapper<ContentItem, ListHeaderModel>() {
    override fun fromDto(source: ContentItem): ListHeaderModel {
        // Children go through CategoryItemMapper, and when that yields null the picker gets an
        // empty list, so it never receives null.
        return ListHeaderModel(
            headerViewType = ListHeaderType.CATEGORY_PICKER_FILTER,
            headerModel = CategoryPickerModel(
                "", "",
                CategoryItemMapper().convertNullableList(source.children) ?: listOf()
            ),
        )
    }
}
