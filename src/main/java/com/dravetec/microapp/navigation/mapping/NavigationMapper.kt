/*
 * Builds the mobile navigation model from a content tree: the root's metadata is the base, a child
 * list supplies the bottom bar, and the top bar items come from the constructor or from a top_nav
 * child list, then feed both the top bar model and the secondary items.
 */
package com.dravetec.microapp.navigation.mapping

import com.dravetec.components.bottom_navigation.model.BottomBarItem
import com.dravetec.components.topBar.model.TopBarItem
import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import com.dravetec.core.mapping.DtoMapper
import com.dravetec.libraries.content_compiler.data.models.ContentItem
import com.dravetec.libraries.content_compiler.data.models.ContentType
import com.dravetec.microapp.navigation.model.MobileNavigation

internal class NavigationMapper(
    private val topBarItemList: List<TopBarItem>,
    private val showTopBar: Boolean
) : DtoMapper<ContentItem, MobileNavigation>() {

    companion object {
        private const val LIST_TYPE_BOTTOM_NAV = "bottom_nav"
        private const val LIST_TYPE_TOP_NAV = "top_nav"
    }

    private fun buildBottomNavigation(
        dto: ContentItem,
        baseMetaData: AnalyticsMetadataModel
    ): List<BottomBarItem> {
        // Only children whose type matches the list type, ignoring case, are candidates; the
        // contentType match below is case sensitive. If only a top_nav list exists, the fallback
        // picks that list for the bottom bar as well.
        val listNode = dto.children
            ?.filter { it.type.equals(ContentType.LIST.type, ignoreCase = true) }
        // Without a dedicated bottom_nav list, the first list is used.
        val bottomList = listNode
            ?.firstOrNull { it.properties?.contentType == LIST_TYPE_BOTTOM_NAV }
            ?: listNode?.getOrNull(0)
        val bottomMetaData = bottomList?.properties?.metadata
        val mergedMetaData = AnalyticsMetadataModel(bottomMetaData, baseMetaData)
        val mapper = NavigationBottomItemMapper(mergedMetaData)
        return mapper.convertNullableList(bottomList?.children).orEmpty()
    }

    /**
     * Unlike the bottom bar, there is no fallback here: with no top_nav list the result is empty.
     */
    private fun buildTopBar(dto: ContentItem): List<TopBarItem> {
        val listNode = dto.children
            ?.filter { it.type.equals(ContentType.LIST.type, ignoreCase = true) }
        val topList = listNode
            ?.firstOrNull { it.properties?.contentType == LIST_TYPE_TOP_NAV }
        val mapper = TopBarItemMapper()
        return mapper.convertNullableList(topList?.children).orEmpty()
    }

    override fun fromDto(dto: ContentItem): MobileNavigation {
        val baseMetaData = dto.properties?.metadata ?: AnalyticsMetadataModel()
        val bottomItems = buildBottomNavigation(dto, baseMetaData)
        // When showTopBar is true the constructor list is used and the content's top_nav list is
        // not read.
        val resolvedTopBar = if (showTopBar) topBarItemList else buildTopBar(dto)
        val topBar = TopBarConfigMapper(resolvedTopBar).convert(dto)
        return MobileNavigation(
            topBarModel = topBar,
            primaryItems = bottomItems,
            secondaryItems = resolvedTopBar,
            metadata = baseMetaData
        )
    }
}
