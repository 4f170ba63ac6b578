/*
 * Builds the top-level ContinueWatchingModel from a content item, using the item's title, its
 * analytics metadata and a ListModel made from its LIST-type child.
 */
package com.dravetec.microapp.continuewatching.mapping

import com.dravetec.components.text.model.TextModel
import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import com.dravetec.core.mapping.DtoMapper
import com.dravetec.libraries.content_compiler.data.models.ContentItem
import com.dravetec.libraries.content_compiler.data.models.ContentType
import com.dravetec.microapp.continuewatching.model.ContinueWatchingModel

class ContinueWatchingMapper(
    private val remoteAppConfig: RemoteAppConfig,
    private val imageWidth: Int
) : DtoMapper<ContentItem, ContinueWatchingModel>() {

    override fun fromDto(dto: ContentItem): ContinueWatchingModel {
        // If there is no LIST child, the whole conversion fails with a RuntimeException instead of
        // producing an empty model.
        val listItem = dto.childOfType(ContentType.LIST.type)
            ?: throw RuntimeException("No List module ")
        // The empty fallback keeps the metadata non-null, because it is both stored on the model
        // and passed down as the list's parent metadata.
        val analyticsModel =
            (dto.properties?.metadata) ?: AnalyticsMetadataModel()

        return ContinueWatchingModel(
            title = extractTitle(dto),
            continueWatchingList = ListModelMapper(remoteAppConfig, imageWidth, analyticsModel).convertNullable(listItem),
            metadata = analyticsModel,
        )
    }

    /**
     * Yields null when properties, text fields or title are missing.
     */
    fun extractTitle(dto: ContentItem): TextModel? =
        dto.properties?.textFields?.title?.let(::TextModel)
}
