/*
 * Turns one content item into a bottom navigation bar entry. It takes the navigation target,
 * icons, title, speech text and analytics metadata from the item's properties, and combines that
 * metadata with the parent metadata supplied by NavigationMapper.
 */
package com.dravetec.microapp.navigation.mapping

import com.dravetec.base.common.TTSModel
import com.dravetec.components.bottom_navigation.model.BottomBarItem
import com.dravetec.components.text.model.TextModel
import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import com.dravetec.core.mapping.DtoMapper
import com.dravetec.libraries.content_compiler.data.models.ContentItem
import com.dravetec.microapp.navigation.mobile.common.fromIconKey

internal class NavigationBottomItemMapper(
    val parentMetadata: AnalyticsMetadataModel
) : DtoMapper<ContentItem, BottomBarItem>() {

    override fun fromDto(dto: ContentItem): BottomBarItem {
        val contentProperties = dto.properties
        val navigationProperties = contentProperties?.navigation
        val iconKey = contentProperties?.iconKey
        // Both icons stay null without an icon key; otherwise fromIconKey resolves the key once
        // for each icon.
        val defaultIcon: Int? = iconKey?.let { fromIconKey(it).defaultIcon }
        val activeIcon: Int? = iconKey?.let { fromIconKey(it).activeIcon }
        // let is called without a safe call, so a metadata object is built with the parent even
        // when the item has no metadata; the title and speech models below are likewise never
        // null, despite their nullable types.
        val analyticsMetadataModel: AnalyticsMetadataModel = contentProperties
            ?.metadata
            .let { AnalyticsMetadataModel(it, parentMetadata) }
        val textModel: TextModel? = contentProperties?.textFields?.title.let { TextModel(it) }
        val ttsModel: TTSModel? = contentProperties?.ttsModel?.speechText.let { TTSModel(it) }
        return BottomBarItem(
            itemId = dto.hashCode(),
            targetScreenType = navigationProperties?.microAppType,
            contentUrl = navigationProperties?.requestUrl,
            action = navigationProperties?.action,
            defaultItemIcon = defaultIcon,
            activeItemIcon = activeIcon,
            serverMetadata = analyticsMetadataModel,
            titleModel = textModel,
            ttsModel = ttsModel,
            screenDesignType = navigationProperties?.appLevelDesignType,
            contentId = navigationProperties?.nid
        )
    }
}
