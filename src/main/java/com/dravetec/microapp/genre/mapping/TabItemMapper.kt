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
     * The item's key becomes the tab's navigation value, and the tab's analytics chain onto the
     * tab bar analytics given to this mapper.
     */
    override fun ContentItem.fromDto(): TabItem {
        return TabItem(
            title = TextModel(text = properties?.textFields?.title),
            navigation = key,
            childKey = properties?.childKey,
            analyticsModel = AnalyticsMetadataModel(
                serverMetaDataModel = properties?.metadata,
                contentAnalytics = this@TabItemMapper.parentAnalytics
            )
        )
    }
}
