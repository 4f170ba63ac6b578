/*
 * Turns content items from a settings feed into card models, choosing the card type from each
 * item's layout string. fromDto is the single entry point: it builds the analytics metadata once,
 * then one branch per layout copies the item's titles, style and speech text into the matching
 * model. Card models carry no settings data of their own, so toggle state and info values are read
 * from the injected notification, config and context objects each time an item is mapped. Any
 * layout without a branch makes mapping throw, so a new layout needs both a constant and a branch.
 */
package com.dravetec.microapp.settings.mapping

import android.content.Context
import android.os.Build
import com.dravetec.base.common.Padding
import com.dravetec.base.common.PaddingOverride
import com.dravetec.base.common.TTSModel
import com.dravetec.components.card.model.BaseMobileCardModel
import com.dravetec.components.card.model.CardAction
import com.dravetec.components.card.model.CardActionType
import com.dravetec.components.card.model.CardSelectionState
import com.dravetec.components.card.model.ClickAction
import com.dravetec.components.card.model.InfoCardModel
import com.dravetec.components.card.model.MobileMetaDataModel
import com.dravetec.components.card.model.MobileSubscriptionCardModel
import com.dravetec.components.card.model.SectionCardModel
import com.dravetec.components.card.model.TextCardModel
import com.dravetec.components.card.model.ToggleCardModel
import com.dravetec.components.icon.model.IconModel
import com.dravetec.components.list.base.BaseListComponent
import com.dravetec.components.text.model.TextModel
import com.dravetec.components.toggle.ToggleModel
import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import com.dravetec.core.config.LocalAppConfig
import com.dravetec.core.extensions.getDeviceId
import com.dravetec.core.mapping.DtoMapper
import com.dravetec.core.notifications.NotificationAvailability
import com.dravetec.libraries.content_compiler.data.models.ContentItem
import com.dravetec.libraries.content_compiler.data.models.Properties
import com.dravetec.microapp.settings.di.SettingsComponent
import org.koin.core.component.inject

class SettingsCardMapper(
    private val parentMetadata: AnalyticsMetadataModel,
) : DtoMapper<ContentItem, BaseMobileCardModel>(), SettingsComponent {

    /**
     * Koin resolves these three dependencies lazily on first access, so a missing binding only
     * fails when a branch that reads it runs.
     */
    private val config: LocalAppConfig by inject()
    private val context: Context by inject()
    private val notifications: NotificationAvailability by inject()

    override fun fromDto(item: ContentItem): BaseMobileCardModel {
        // Item metadata is combined with the screen-level parentMetadata passed in by the caller,
        // and every branch reuses this one instance.
        val metadata = AnalyticsMetadataModel(item.properties?.metadata, parentMetadata)

        // A null properties object or a null or unknown layout reaches the else branch, and
        // error() throws IllegalStateException instead of returning a card.
        return when (item.properties?.layout) {
            // cardId is the item's hashCode as text, and hash codes can collide.
            TEXT_CARD -> TextCardModel(
                cardTitle = TextModel(item.properties?.textFields?.title),
                cardId = item.hashCode().toString(),
                metaData = MobileMetaDataModel(
                    route = NavigationRouteMapper().convertNullable(item),
                ),
                cardIcon = buildIcon(item.properties),
                cardType = BaseListComponent.CardType.TextCard(true),
                true,
                paddingOverride = PaddingOverride(
                    Padding(20, 16, 20, 16),
                    Padding(20, 16, 20, 16),
                    Padding(20, 45, 20, 45),
                ),
                cardMeta = CardAction.from(item.properties?.clickAction),
                style = item.properties?.style,
                languageLocale = item.properties?.languageLocale,
                clickAction = ClickAction.fromKey(item.properties?.clickAction),
                ttsModel = TTSModel(speechText = item.properties?.ttsModel?.speechText),
                analytics = metadata,
            )

            // The checked state comes from the live notification availability when the item is
            // mapped, not from the content, so remapping picks up changes. The settingName and
            // settingValue keys become the selection group and name.
            TOGGLE_CARD -> ToggleCardModel(
                toggleModel = ToggleModel(
                    isChecked = notifications.isEnabled,
                ),
                textModel = TextModel(item.properties?.textFields?.title),
                cardType = BaseListComponent.CardType.ToggleCard,
                style = item.properties?.style,
                ttsModel = TTSModel(speechText = item.properties?.ttsModel?.speechText),
                analytics = metadata,
                selectionState = CardSelectionState(
                    selected = false,
                    selectionGroup = item.properties?.keys?.settingName,
                    selectionName = item.properties?.keys?.settingValue,
                ),
            )

            // Section cards only carry a heading with style and speech text, with no click action
            // or icon.
            SECTION_CARD -> SectionCardModel(
                textModel = TextModel(item.properties?.textFields?.title),
                cardType = BaseListComponent.CardType.SectionCard,
                style = item.properties?.style,
                ttsModel = TTSModel(speechText = item.properties?.ttsModel?.speechText),
                serverMetadata = metadata,
            )

            // Title, subtitle and description are each wrapped separately, and a missing field
            // gives a TextModel with null text.
            SUBSCRIPTION_CARD -> MobileSubscriptionCardModel(
                title = TextModel(text = item.properties?.textFields?.title),
                subtitle = TextModel(text = item.properties?.textFields?.subtitle),
                description = TextModel(text = item.properties?.textFields?.description),
                cardType = BaseListComponent.CardType.SubscriptionCard,
                ttsModel = TTSModel(speechText = item.properties?.ttsModel?.speechText),
                serverMetadata = metadata,
            )

            // The displayed value is computed on the device from the contentType key. A null
            // contentType leaves the value text null, and an unknown key gives an empty string.
            INFO_CARD -> InfoCardModel(
                textModel = TextModel(item.properties?.textFields?.title),
                valueModel = TextModel(text = item.properties?.contentType?.resolveInfoValue()),
                cardType = BaseListComponent.CardType.InfoCard,
                serverMetadata = metadata,
                item.properties?.style,
                item.properties?.contentType,
                ttsModel = TTSModel(speechText = item.properties?.ttsModel?.speechText),
            )

            else -> error("Please, add your card mapping")
        }
    }

    /**
     * Falls back to the arrow_right icon when properties or its iconKey is null.
     */
    private fun buildIcon(properties: Properties?) = IconModel(
        iconName = properties?.iconKey ?: ARROW_RIGHT,
    )

    /**
     * Resolves an info card key to the value shown on the card.
     */
    private fun String.resolveInfoValue(): String = when (this) {
        INFO_KEY_APP_VERSION -> config.buildVersion
        // For example, a RELEASE of "14" is shown as "Android 14".
        INFO_KEY_OS_VERSION -> "Android ${Build.VERSION.RELEASE}"
        INFO_KEY_DEVICE_ID -> context.contentResolver.getDeviceId()
        else -> ""
    }

    /**
     * Layout and info keys are matched by exact, case-sensitive string equality against the values
     * in the content.
     */
    private companion object {
        const val SECTION_CARD = "section_card"
        const val TEXT_CARD = "text_card"
        const val TOGGLE_CARD = "toggle_card"
        const val SUBSCRIPTION_CARD = "subscription_card"
        const val INFO_CARD = "info_card"
        const val ARROW_RIGHT = "arrow_right"

        // Keys read from the contentType field of info cards
        const val INFO_KEY_APP_VERSION = "app_version"
        const val INFO_KEY_OS_VERSION = "os_version"
        const val INFO_KEY_DEVICE_ID = "device_id"
    }
}
