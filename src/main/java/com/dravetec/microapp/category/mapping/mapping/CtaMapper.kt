package com.dravetec.microapp.category.mapping.mapping

import com.dravetec.components.cta.model.CtaModel
import com.dravetec.components.cta.model.CtaModel2
import com.dravetec.components.icon.model.IconModel
import com.dravetec.components.image.model.ImageModel
import com.dravetec.components.text.model.TextModel
import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import com.dravetec.core.base_domain.model.config.Placeholders
import com.dravetec.core.mapping.DtoMapper
import com.dravetec.libraries.content_compiler.data.models.ContentItem
import com.dravetec.libraries.content_compiler.data.models.ContentType
import com.dravetec.microapp.category.mapping.ButtonDtoMapper

open class CtaMapper(
    private val config: Placeholders?,
    private val imageSize: Int,
    private val parentMetadata: AnalyticsMetadataModel
) : DtoMapper<ContentItem, CtaModel2>() {
    override fun ContentItem.fromDto(): CtaModel2 {

        // Non-CTA items throw instead of mapping partially.
        if (type != ContentType.CTA.type) throw RuntimeException("Module isn't Cta!")

        // The same metadata instance is shared by the watch button and the CTA itself.
        val analyticsMetadataModel =
            AnalyticsMetadataModel(metadataDto = properties?.metadata, parentMetadata = parentMetadata)

        return CtaModel2(
            image = buildImage(this),
            icon = buildIcon(this),
            button = ButtonDtoMapper(analyticsMetadataModel)
                .convertNullable(properties?.buttons?.get("watch")),
            title = buildTitle(this),
            caption = buildCaption(this),
            navigation = buildNavigation(this),
            metadata = analyticsMetadataModel,
            description = buildDescription(this),
            subTitle = buildSubtitle(this),
            shouldAddShadow = true
        )
    }

    /**
     * The icon is fixed and does not depend on the module.
     */
    open fun buildIcon(module: ContentItem): IconModel =
        IconModel(name = "play_triangle")

    /**
     * The subtitle shows the description text field.
     */
    open fun buildSubtitle(module: ContentItem): TextModel =
        TextModel(
            text = module.properties?.textFields?.description
        )

    /**
     * The flag takes precedence, so the airing time shows only when no flag is set.
     */
    open fun buildDescription(module: ContentItem): TextModel =
        TextModel(
            text = module.properties?.textFields?.flag ?: module.properties?.textFields?.airingTime
        )

    open fun buildCaption(module: ContentItem): TextModel =
        TextModel(
            text = module.properties?.textFields?.logicalCta
        )

    open fun buildTitle(module: ContentItem): TextModel {
        return TextModel(
            text = module.properties?.textFields?.showTitle ?: module.properties?.textFields?.title
        )
    }

    open fun buildImage(module: ContentItem): ImageModel {
        return ImageModel(
            url = module.properties?.images?.image,
            cdnUrl = config?.wide.orEmpty(),
            scaleType = 2,
            imageSize = imageSize
        )
    }

    open fun buildNavigation(module: ContentItem): CtaModel {
        return CtaModel(
            navigation = NavigationRouteMapper().convertNullable(module.properties?.navigation)
        )
    }

    companion object
}
