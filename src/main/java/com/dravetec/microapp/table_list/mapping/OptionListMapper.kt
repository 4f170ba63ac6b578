/*
 * Builds the options menu ListModel. The converted button supplies only the list title, while the
 * cards come from the options list passed to the constructor, each mapped by OptionCardMapper.
 */
package com.dravetec.microapp.table_list.mapping

import com.dravetec.components.list.model.ListModel
import com.dravetec.components.text.model.TextModel
import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import com.dravetec.core.mapping.DtoMapper
import com.dravetec.base.utils.enums.ListCardType
import com.dravetec.libraries.content_compiler.data.models.Button2

internal class OptionListMapper(
    private val analyticsMetadata: AnalyticsMetadataModel?,
    private val options: List<Button2>?
) : DtoMapper<Button2, ListModel>() {

    override fun Button2.fromDto(): ListModel {

        val optionsCardMapper = OptionCardMapper(analyticsMetadata)
        // Null options give a menu with no cards.
        val optionsCardModelList = optionsCardMapper.convertList(options ?: listOf())

        // The card type is resolved from OPTION_CARD's own key.
        return ListModel(
            cardType = ListCardType.resolveCardType(ListCardType.OPTION_CARD.cardKey).cardType,
            titleModel = TextModel(properties?.textFields?.title),
            cardModels = optionsCardModelList
        )

    }
}
