/*
 * Maps a content item into a text card with its title, a fixed "arrow_right" icon, a navigation
 * route, locale, click action, speech text and analytics metadata merged with the parent list's
 * metadata.
 */
package com.dravetec.microapp.settings.mapping

import com.dravetec.base.common.TTSModel
import com.dravetec.components.card.model.BaseMobileCardModel
import com.dravetec.components.card.model.ClickAction
import com.dravetec.components.card.model.MobileMetaDataModel
import com.dravetec.components.card.model.TextCardModel
import com.dravetec.components.icon.model.IconModel
import com.dravetec.components.text.model.TextModel
import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import com.dravetec.core.mapping.DtoMapper
import com.dravetec.libraries.content_compiler.data.models.ContentItem

internal class TextCardMapper2(
    private val parentMetadata: AnalyticsMetadataModel,
) : DtoMapper<ContentItem, BaseMobileCardModel>() {
    override fun ContentItem.fromDto(): BaseMobileCardModel {
        // The card id is the item's hashCode as text, so items with equal hashes get the same id.
        val id = this.hashCode().toString()
        val textModel = TextModel(properties?.textFields?.title)
        val icon = IconModel("arrow_right")
        // The route is converted with convertNullable and only stored inside the card's metadata
        // model.
        val navigation = NavigationRouteMapper().convertNullable(this)
        val metaData = MobileMetaDataModel(route = navigation)
        val metadata = AnalyticsMetadataModel(properties?.metadata, parentMetadata)

        return TextCardModel(
            cardTitle = textModel,
            cardId = id,
            metaData = metaData,
            cardIcon = icon,
            languageLocale = properties?.languageLocale,
            clickAction = ClickAction.fromKey(properties?.clickAction),
            analytics = metadata,
            ttsModel = TTSModel(properties?.ttsModel?.speechText),
        )
    }
}
