/*
 * Builds a text-action model from a content item by finding its child item keyed "text_action".
 * The subhead, large text, small text and buttons come from that child. The outer item supplies
 * the title and the metadata. The outer metadata, or an empty one when absent, is handed to the
 * button mapper so each button's metadata is paired with it.
 */
package com.dravetec.microapp.textaction.mapping

import com.dravetec.components.text.model.TextModel
import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import com.dravetec.core.mapping.DtoMapper
import com.dravetec.libraries.content_compiler.data.models.ContentItem
import com.dravetec.microapp.textaction.model.TextActionModel

/**
 * Class which handles mapping of ContentItem into Text-action model.
 *
 */
class TextActionMapper : DtoMapper<ContentItem, TextActionModel>() {

    override fun ContentItem.fromDto(): TextActionModel {
        // An item without this child fails with a RuntimeException rather than producing a partial
        // model.
        val textActionModule = this.findItem("text_action")
            ?: throw RuntimeException("No Text-action module ")
        val itemProperties = this.properties
        val parentMetadata = itemProperties?.metadata ?: AnalyticsMetadataModel()
        val textActionModuleProperties = textActionModule.properties
        val title = TextModel(itemProperties?.textFields?.title)
        val subhead = TextModel(textActionModuleProperties?.textFields?.subhead)
        val buttonMapper = ButtonListMapper(parentMetadata)
        val buttons = buttonMapper.mapButtons(textActionModuleProperties?.buttons)
        // Large text uses the module's title field, which is separate from the outer item's title
        // read above.
        val largeText = TextModel(textActionModuleProperties?.textFields?.title)
        val smallText = TextModel(textActionModuleProperties?.textFields?.description)
        // Computed the same way as parentMetadata, as a separate value.
        val metadata = this.properties?.metadata ?: AnalyticsMetadataModel()

        return TextActionModel(
            title = title,
            subhead = subhead,
            buttonModels = buttons,
            largeText = largeText,
            smallText = smallText,
            metadata = metadata
        )
    }
}
