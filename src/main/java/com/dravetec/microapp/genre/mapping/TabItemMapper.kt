package com.dravetec.microapp.genre.mapping

import com.dravetec.components.tabBar.model.TabItem
import com.dravetec.components.text.model.TextModel
import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import com.dravetec.core.mapping.DtoMapper
import com.dravetec.libraries.content_compiler.data.models.ContentItem

class TabItemMapper(
    private val parentAnalytics: AnalyticsMetadataModel
) : DtoMapper<ContentItem, TabItem>() {
    /**
     * The item's filter becomes the tab's filter, the URL of its page, and the tab's analytics chain onto the
     * tab bar analytics given to this mapper.
     */
    override fun ContentItem.fromDto(): TabItem {
        return TabItem(
            title = TextModel(text = properties?.textFields?.title),
            filter = properties?.filter,
            childKey = properties?.childKey,
            serverMetadata = AnalyticsMetadataModel(
                metadata = properties?.metadata,
                parentMetadata = this@TabItemMapper.parentAnalytics
            )
        )
    }
}
