package com.dravetec.microapp.navigation.mapping

import com.dravetec.base.common.TTSModel
import com.dravetec.components.bottom_navigation.model.BottomBarItem
import com.dravetec.components.text.model.TextModel
import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import com.dravetec.core.mapping.DtoMapper
import com.dravetec.libraries.content_compiler.data.models.ContentItem
import com.dravetec.microapp.navigation.mobile.common.NavigationIconResolver

internal class NavigationBottomItemMapper(
    val parentMetadata: AnalyticsMetadataModel
) : DtoMapper<ContentItem, BottomBarItem>() {

    override fun fromDto(dto: ContentItem): BottomBarItem {
        val contentProperties = dto.properties
        val navigationProperties = contentProperties?.navigation
        val iconKey = contentProperties?.iconKey
        // Without an iconKey both icons stay null. Otherwise the resolver is asked once for each
        // icon.
        val defaultIcon: Int? = iconKey?.let { NavigationIconResolver.fromIconKey(it).defaultIcon }
        val activeIcon: Int? = iconKey?.let { NavigationIconResolver.fromIconKey(it).activeIcon }
        val analyticsMetadataModel: AnalyticsMetadataModel = contentProperties
            ?.metadata
            .let { AnalyticsMetadataModel(it, parentMetadata) }
        // Plain let here too, so a TextModel or TTSModel is always created, holding null when the
        // field is missing.
        val textModel: TextModel? = contentProperties?.textFields?.title.let { TextModel(it) }
        val ttsModel: TTSModel? = contentProperties?.ttsModel?.text.let { TTSModel(it) }
        return BottomBarItem(
            id = dto.hashCode(),
            titleKey = navigationProperties?.titleKey,
            routeKey = navigationProperties?.routeKey,
            packageId = navigationProperties?.packageId,
            defaultIcon = defaultIcon,
            activeIcon = activeIcon,
            showToolbar = false,
            metaData = analyticsMetadataModel,
            title = textModel,
            ttsModel = ttsModel,
            presentationStyle = navigationProperties?.presentationStyle,
            stylingKey = navigationProperties?.stylingKey
        )
    }
}
