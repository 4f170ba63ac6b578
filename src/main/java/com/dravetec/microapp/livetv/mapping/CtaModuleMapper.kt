/*
 * Builds a CtaModel from a CTA ContentItem. The item's metadata is layered on the parent metadata
 * once, and that result feeds both the watch button's ButtonMapper and the model's serverMetadata.
 * Title, details and primary link come from open methods, so a subclass can replace them while
 * fromDto keeps the type check and the assembly.
 */
package com.dravetec.microapp.livetv.mapping

import com.dravetec.components.button.model.ButtonModel
import com.dravetec.components.cta.model.CtaModel
import com.dravetec.components.cta.model.CtaMetaData
import com.dravetec.components.details.model.DetailsModel
import com.dravetec.components.text.model.TextModel
import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import com.dravetec.core.mapping.DtoMapper
import com.dravetec.libraries.content_compiler.data.models.Button2
import com.dravetec.libraries.content_compiler.data.models.ContentItem
import com.dravetec.libraries.content_compiler.data.models.ContentType

internal open class CtaModuleMapper(private val parentMetadata: AnalyticsMetadataModel) : DtoMapper<ContentItem, CtaModel>() {

    override fun fromDto(dto: ContentItem): CtaModel {
        // Any item whose type is not the CTA type is rejected with a RuntimeException before
        // anything is mapped.
        if (dto.type != ContentType.CTA.type) throw RuntimeException("Module isn't Cta!")
        val analytics = AnalyticsMetadataModel(dto.properties?.metadata, parentMetadata)
        val buttonMapper: DtoMapper<Button2, ButtonModel> = ButtonMapper(analyticsMetadata = analytics)
        // Only the button under the "watch" key becomes the action button; buttons under other
        // keys are not mapped here.
        val button = buttonMapper.convertNullable(dto.properties?.buttons?.get(BUTTON_KEY_WATCH))
        // hasButton is true when any button exists, even if none uses the "watch" key, so it can
        // be true while no watch button is present.
        return CtaModel(
            actionButton = button,
            ctaTitle = createTitleText(dto, dto),
            detailsModel = createDetails(dto),
            layout = getTypeName(dto),
            hasButton = dto.properties?.buttons?.isNotEmpty() == true,
            metaData = createPrimaryLink(dto),
            serverMetadata = analytics
        )
    }

    /**
     * fromDto passes the same item as both parameters; only dto is read, for its airing text.
     */
    open fun createTitleText(dto: ContentItem, module: ContentItem): TextModel {
        return TextModel(text = dto.properties?.textFields?.airing)
    }

    open fun createDetails(module: ContentItem): DetailsModel {
        return DetailsModel(
            slot1 = TextModel(text = module.properties?.textFields?.episodeTitle),
            slot2 = TextModel(text = module.properties?.textFields?.description),
            slot3 = TextModel(text = module.properties?.textFields?.tvContentRating),
            slot4 = TextModel(text = module.properties?.textFields?.seasonEpisodeNumber),
            slot5 = TextModel(text = module.properties?.textFields?.showTitle)
        )
    }

    fun getTypeName(module: ContentItem) : String {
        return module.properties?.layout ?: ""
    }

    open fun createPrimaryLink(module: ContentItem): CtaMetaData {

        return CtaMetaData(
            NavigationRouteMapper().convertNullable(module.properties?.navigation))
    }

    private companion object {
        const val BUTTON_KEY_WATCH = "watch"
    }
}
