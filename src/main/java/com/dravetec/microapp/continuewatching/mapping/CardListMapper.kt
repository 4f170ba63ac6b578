/*
 * Adapts MobileCardMapper to the DtoMapper shape so that ListModelMapper can turn each child
 * content item into a card model.
 */
package com.dravetec.microapp.continuewatching.mapping

import com.dravetec.components.card.model.BaseMobileCardModel
import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import com.dravetec.core.base_domain.model.config.Placeholders
import com.dravetec.core.mapping.DtoMapper
import com.dravetec.libraries.content_compiler.data.models.ContentItem
import com.dravetec.microapp.continuewatching.di.ContinueWatchingKoinComponent

class CardListMapper(
    private val imageConfig: Placeholders?,
    private val imageWidth: Int,
    private val analyticsMetadata: AnalyticsMetadataModel?
) : DtoMapper<ContentItem, BaseMobileCardModel>(),
    ContinueWatchingKoinComponent {

    override fun fromDto(dto: ContentItem): BaseMobileCardModel {
        // Each item gets a new MobileCardMapper built from the same placeholders, width and parent
        // analytics, so no per-item state carries over.
        return MobileCardMapper(imageConfig, imageWidth, analyticsMetadata).convert(dto)
    }
}
