/*
 * Converts a settings content item into a text card model for a list, with a fixed success icon,
 * fixed paddings per device class and the item's setting keys, locale, click action and speech
 * text. Analytics metadata is built from the item's own metadata linked to the parent metadata
 * supplied at construction. The card's route comes from NavigationRouteMapper. Only the text_card
 * layout is handled.
 */
package com.dravetec.microapp.settings.mapping

import com.dravetec.base.common.Padding
import com.dravetec.base.common.PaddingOverride
import com.dravetec.base.common.TTSModel
import com.dravetec.components.card.model.BaseMobileCardModel
import com.dravetec.components.card.model.CardSelectionState
import com.dravetec.components.card.model.ClickAction
import com.dravetec.components.card.model.MobileMetaDataModel
import com.dravetec.components.card.model.TextCardModel
import com.dravetec.components.icon.model.IconModel
import com.dravetec.components.list.base.BaseListComponent
import com.dravetec.components.text.model.TextModel
import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import com.dravetec.core.mapping.DtoMapper
import com.dravetec.libraries.content_compiler.data.models.ContentItem
import com.dravetec.microapp.settings.di.SettingsComponent

/**
 * Maps a [ContentItem] to a [BaseMobileCardModel].
 *
 * @see ContentItem
 * @see BaseMobileCardModel
 */
internal class TextCardMapper(
    private val parentMetadata: AnalyticsMetadataModel,
) : DtoMapper<ContentItem, BaseMobileCardModel>(), SettingsComponent {

    override fun ContentItem.fromDto(): BaseMobileCardModel {
        val metaData = properties?.metadata
        // Built before the layout check, so it is created even for items that end up throwing.
        val cardAnalyticsMetadata = AnalyticsMetadataModel(
            metaData,
            parentMetadata,
        )

        // The layout selects the card kind; a null properties or layout falls to the else branch.
        return when (properties?.layout) {
            "text_card" -> {
                // The card id is the item's hashCode as a decimal string, so two items with equal
                // hash codes get the same id.
                val id = this.hashCode().toString()

                val title = TextModel(
                    text = properties?.textFields?.title,
                )

                BaseListComponent.CardType.TextCard(
                    true,
                ).let { type ->
                    TextCardModel(
                        metaData = MobileMetaDataModel(
                            route = NavigationRouteMapper().convertNullable(this),
                        ),
                        cardIcon = IconModel(
                            iconName = "success",
                        ),
                        cardTitle = title,
                        cardId = id,
                        cardType = type,
                        analytics = cardAnalyticsMetadata,
                        paddingOverride = PaddingOverride(
                            mobile = Padding(top = 20, bottom = 20, left = 16, right = 16),
                            tablet = Padding(top = 20, bottom = 20, left = 16, right = 16),
                            tabletLand = Padding(top = 20, bottom = 20, left = 45, right = 45),
                        ),
                        settingName = properties?.keys?.settingName,
                        settingValue = properties?.keys?.settingValue,
                        languageLocale = properties?.languageLocale,
                        clickAction = ClickAction.fromKey(properties?.clickAction),
                        cardKey = properties?.keys?.id,
                        ttsModel = TTSModel(speechText = properties?.ttsModel?.speechText),
                    )
                }
            }
            else -> {
                // Any layout other than text_card, including a missing one, throws
                // IllegalStateException instead of returning a card, so callers must pass only
                // text_card items or handle the error.
                throw IllegalStateException("Please, add your card mapping")
            }
        }
    }
}
