/*
 * Turns a content item into a category picker entry: its title becomes the label, or an empty
 * string when absent, and its filter passes through unchanged.
 */
package com.dravetec.microapp.table_list.mapping

import com.dravetec.components.category_picker.model.CategoryItem
import com.dravetec.core.mapping.DtoMapper
import com.dravetec.libraries.content_compiler.data.models.ContentItem

class CategoryItemMapper : DtoMapper<ContentItem, CategoryItem>() {

    override fun ContentItem.fromDto(): CategoryItem = CategoryItem(
        itemText = properties?.textFields?.title ?: "",
        filter = properties?.filter
    )
}
