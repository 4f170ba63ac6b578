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

    /**
     * Each option merges its own state metadata with the list-level metadata.
     */
    override fun Button2.fromDto(): OptionCardModel {
        val analyticsMetadataModel = AnalyticsMetadataModel(state?.properties?.metadata, analyticsMetadata)
        val buttonMapper = ButtonDtoMapper(analyticsMetadataModel)
        val buttonModel = buttonMapper.convert(this)

        return OptionCardModel(
            textModel = TextModel(buttonModel.unselected?.caption),
            iconModelLeft = buildIcon(this),
            iconModelRight = IconModel("arrow_right"),
            button = buttonModel,
            metadataModel = MobileMetaDataModel(
                navigationRoute = buttonModel.navigationRoute
            ),
            clickAction = ClickAction.fromKey(buttonModel.unselected?.serverMetadata?.action),
            isEnabled = true,
            analyticsMetadataModel = analyticsMetadataModel
        )
    }

    /**
     * Never returns null: with no iconKey an IconModel with an empty icon name is used.
     */
    fun buildIcon(it: Button2): IconModel {
        var iconModel = IconModel("")
        it.state?.properties?.iconKey?.let {
            iconModel = IconModel(icon = it)
        }
        return iconModel
    }
}
