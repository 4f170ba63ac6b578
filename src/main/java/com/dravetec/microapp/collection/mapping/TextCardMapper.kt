/*
 * Maps a text card item to a TextCardModel with a title, id, navigation metadata, analytics and
 * locale. Its analytics combine the card's own metadata with the parent metadata passed in from
 * CardMapper.
 */
package com.dravetec.microapp.collection.mapping

import com.dravetec.components.card.model.TextCardModel
import com.dravetec.components.text.model.TextModel
import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import com.dravetec.core.mapping.DtoMapper
import com.dravetec.libraries.content_compiler.data.models.ContentItem

class TextCardMapper(val parentMetadata: AnalyticsMetadataModel) : DtoMapper<ContentItem, TextCardModel>() {

    override fun fromDto(dto: ContentItem): TextCardModel {

        // The numeric id becomes text, so 42 becomes "42", and a missing id becomes an empty
        // string.
        return TextCardModel(
            cardTitle = TextModel(dto.properties?.textFields?.title),
            cardId = dto.properties?.nId?.toString().orEmpty(),
            metaData = MobileMetaDataMapper().convertNullable(dto.properties),
            analytics = AnalyticsMetadataModel(dto.properties?.metadata, parentMetadata),
            languageLocale = dto.properties?.languageLocale
        )
    }
}
