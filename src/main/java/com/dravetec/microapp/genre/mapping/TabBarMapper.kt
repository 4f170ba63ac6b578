/*
 * Builds the genre screen model from a page item: its tab bar child supplies the tabs, each mapped
 * by TabItemMapper, while the page's title and metadata fill the rest.
 */
package com.dravetec.microapp.genre.mapping

import com.dravetec.components.tabBar.model.TabBarModel
import com.dravetec.components.text.model.TextModel
import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import com.dravetec.core.mapping.DtoMapper
import com.dravetec.libraries.content_compiler.data.models.ContentItem
import com.dravetec.libraries.content_compiler.data.models.ContentType
import com.dravetec.microapp.genre.model.GenreModel

class TabBarMapper: DtoMapper<ContentItem, GenreModel>() {
    override fun ContentItem.fromDto(): GenreModel {
        // A page with no tab bar child throws, so callers must handle a RuntimeException for such
        // content.
        val tabs = childOfType(ContentType.TAB_BAR.type) ?: throw RuntimeException("No TabBar module ")
        val analytics = properties?.metadata ?: AnalyticsMetadataModel()
        // Forms an analytics chain: each tab's metadata points to the tab bar's, which points to
        // the page's, or to a default model if the page has none.
        val featuredTabs = TabItemMapper(
            AnalyticsMetadataModel(
                metadata = tabs.properties?.metadata,
                parentMetadata = analytics
            )
        ).convertNullableList(tabs.children) ?: emptyList()
        // A null tab list becomes an empty one.
        return GenreModel(
            title = TextModel(text = properties?.textFields?.title),
            genresTabs = TabBarModel(
                tabItems = featuredTabs
            ),
            metadata = analytics
        )
    }
}
