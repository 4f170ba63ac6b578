/*
 * Maps a menu Button2 into an OptionCardModel. The button is first converted by ButtonDtoMapper,
 * and the card's title, route and click action are read from that converted model rather than from
 * the raw button.
 */
package com.dravetec.microapp.table_list.mapping

import com.dravetec.components.card.model.ClickAction
import com.dravetec.components.card.model.MobileMetaDataModel
import com.dravetec.components.card.model.OptionCardModel
import com.dravetec.components.icon.model.IconModel
import com.dravetec.components.text.model.TextModel
import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import com.dravetec.core.mapping.DtoMapper
import com.dravetec.libraries.content_compiler.data.models.Button2

internal class OptionCardMapper(
    private val analyticsMetadata: AnalyticsMetadataModel?
): DtoMapper<Button2, OptionCardModel>() {

    override fun Button2.fromDto(): OptionCardModel {
        // Built once and shared by the button mapper and the card's serverMetadata.
        val analyticsMetadataModel = AnalyticsMetadataModel(properties?.metadata, analyticsMetadata)
        val buttonMapper = ButtonDtoMapper(analyticsMetadataModel)
        val buttonModel = buttonMapper.convert(this)

        // The end icon is always arrow_right, and the click action comes from the action key in
        // the unselected state's server metadata.
        return OptionCardModel(
            cardTitle = TextModel(buttonModel.unselected?.caption),
            cardIcon = buildIcon(this),
            cardIconEnd = IconModel("arrow_right"),
            optionButton = buttonModel,
            metaData = MobileMetaDataModel(
                route = buttonModel.navigationRoute
            ),
            clickAction = ClickAction.fromKey(buttonModel.unselected?.serverMetadata?.action),
            serverMetadata = analyticsMetadataModel
        )
    }

    /**
     * Falls back to an IconModel with an empty name when the button has no iconKey, so the card
     * always receives an icon model.
     */
    fun buildIcon(button: Button2): IconModel {
        var iconModel = IconModel("")
        button.properties?.iconKey?.let {
            iconModel = IconModel(iconName = it)
        }
        return iconModel
    }
}
