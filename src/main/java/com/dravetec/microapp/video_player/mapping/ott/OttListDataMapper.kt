/*
 * Converts a list-type content item into the TV list model. The whole item becomes a swimlane
 * strip, and mode, columns and card size come from its properties. Items of any other type throw.
 */
package com.dravetec.microapp.video_player.mapping.ott

import androidx.annotation.DrawableRes
import com.dravetec.components.list_of_lists.ott.model.ListModel
import com.dravetec.core.base_domain.model.config.Placeholders
import com.dravetec.core.mapping.DtoMapper
import com.dravetec.libraries.content_compiler.data.models.ContentItem
import com.dravetec.libraries.content_compiler.data.models.ContentType

class OttListDataMapper(private val placeholders: Placeholders, @DrawableRes private val defaultImageResId: Int) : DtoMapper<ContentItem, ListModel>() {

    override fun ContentItem.fromDto(): ListModel {

        if (type != ContentType.LIST.type) {
            throw RuntimeException("Module is not list")
        }
        // The item itself is passed to the swimlane mapper, so its children become the strip's
        // cards. Mode defaults to "swimlane" when absent. New swimlane, columns and card size
        // mappers are built on every conversion.
        return ListModel(
            stripList = OttSwimlaneDataMapper(placeholders, defaultImageResId).convert(this),
            mode = properties?.mode ?: "swimlane",
            columns = OttColumnsDataMapper().convertNullable(properties?.listColumns),
            cardSize = OttCardSizeModelDataMapper().convertNullable(properties?.cardSize)
        )
    }
}
