/*
 * Maps a CTA content item to a CtaModel and throws a RuntimeException for any other content type.
 * fromDto builds one analytics metadata model and passes it both to the watch button mapper and to
 * the result. Every other part of the model comes from an open build method, so a subclass can
 * override one part at a time.
 */
package com.dravetec.microapp.category.mapping.mapping

import com.dravetec.components.cta.model.CtaModel
import com.dravetec.components.cta.model.CtaMetaData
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
) : DtoMapper<ContentItem, CtaModel>() {
    override fun ContentItem.fromDto(): CtaModel {

        if (type != ContentType.CTA.type) throw RuntimeException("Module isn't Cta!")

        // This is built once, so the button and the CTA share the same metadata object.
        val analyticsMetadataModel =
            AnalyticsMetadataModel(properties?.metadata, parentMetadata)

        return CtaModel(
            ctaImage = buildImage(this),
            actionIcon = buildIcon(this),
            actionButton = ButtonDtoMapper(analyticsMetadataModel)
                .convertNullable(properties?.buttons?.get("watch")),
            ctaTitle = buildTitle(this),
            flag = buildCaption(this),
            metaData = buildNavigation(this),
            serverMetadata = analyticsMetadataModel,
            description = buildDescription(this),
            ctaSubtitle = buildSubtitle(this)
        )
    }

    /**
     * The icon is fixed and does not depend on the module.
     */
    open fun buildIcon(module: ContentItem): IconModel =
        IconModel(iconName = "play_triangle")

    open fun buildSubtitle(module: ContentItem): TextModel =
        TextModel(
            text = module.properties?.textFields?.description
        )

    /**
     * flag takes precedence and airingTime is used only when flag is null: for example, a null
     * flag and an airingTime of "20:00" give "20:00".
     */
    open fun buildDescription(module: ContentItem): TextModel =
        TextModel(
            text = module.properties?.textFields?.flag ?: module.properties?.textFields?.airingTime
        )

    open fun buildCaption(module: ContentItem): TextModel =
        TextModel(
            text = module.properties?.textFields?.logicalCta
        )

    /**
     * showTitle takes precedence and title is the fallback, so the text is null only when both are
     * null.
     */
    open fun buildTitle(module: ContentItem): TextModel {
        return TextModel(
            text = module.properties?.textFields?.showTitle ?: module.properties?.textFields?.title
        )
    }

    /**
     * A null config gives an empty placeholder URL through orEmpty, while the image URL stays null
     * when no image is present.
     */
    open fun buildImage(module: ContentItem): ImageModel {
        return ImageModel(
            imageUrl = module.properties?.images?.image,
            placeHolderUrl = config?.wide.orEmpty(),
        )
    }

    /**
     * A new NavigationRouteMapper is created on every call, and the route is taken from the
     * module's navigation block.
     */
    open fun buildNavigation(module: ContentItem): CtaMetaData {
        return CtaMetaData(
            NavigationRouteMapper().convertNullable(module.properties?.navigation)
        )
    }

    companion object
}
