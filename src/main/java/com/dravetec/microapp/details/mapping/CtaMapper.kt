/*
 * Builds a CtaModel from a CTA content item by assembling the image, icon, watch button, title,
 * subtitle, progress bar, navigation, detail slots and layout from the item's properties. The
 * progress bar is computed from the item together with the recentlyWatched list. fromDto computes
 * one analytics metadata value and shares it between the button mapper and the model. The builder
 * methods are open, so a subclass can replace any part while fromDto keeps the assembly order.
 */
package com.dravetec.microapp.details.mapping

import com.dravetec.components.cta.model.CtaMetaData
import com.dravetec.components.cta.model.CtaModel
import com.dravetec.components.details.model.DetailsModel
import com.dravetec.components.icon.model.IconModel
import com.dravetec.components.image.model.ImageModel
import com.dravetec.components.text.model.TextModel
import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import com.dravetec.core.base_domain.model.config.Placeholders
import com.dravetec.core.mapping.DtoMapper
import com.dravetec.libraries.content_compiler.data.models.ContentItem
import com.dravetec.libraries.content_compiler.data.models.ContentItem2
import com.dravetec.libraries.content_compiler.data.models.ContentType

private const val PLAY_ICON = "play_triangle"
private const val WATCH = "watch"

open class CtaMapper(
    val placeholders: Placeholders?,
    val cardWidth: Int,
    val analyticsMetadata: AnalyticsMetadataModel,
    val recentlyWatched: List<ContentItem2>,
) : DtoMapper<ContentItem, CtaModel>() {

    override fun fromDto(dto: ContentItem): CtaModel = with(dto) {
        // Any item whose type is not the CTA type is rejected with a RuntimeException instead of
        // being mapped partially.
        if (type != ContentType.CTA.type) throw RuntimeException("Module isn't Cta!")
        val metadata = AnalyticsMetadataModel(properties?.metadata, analyticsMetadata)
        // Only the icon itself can be changed, through buildPlayIcon.
        return CtaModel(
            ctaImage = buildImage(this),
            actionIcon = buildPlayIcon(this),
            actionButton = ButtonMapper(
                metadata
            ).convertNullable(properties?.buttons?.get(WATCH)),
            ctaTitle = buildTitle(this),
            ctaSubtitle = buildSubtitle(this),
            progressBarModel = MobileCardMapper.getProgressBarModel(
                module = this,
                recentlyWatched = recentlyWatched
            ),
            metaData = buildActions(this),
            serverMetadata = metadata,
            detailsModel = buildDetails(this),
            layout = getSummary(this),
        )
    }

    /**
     * Returns the layout string, or an empty string when properties or layout is missing.
     */
    private fun getSummary(dto: ContentItem): String = dto.properties?.layout ?: ""

    /**
     * Takes the navigation route from the item's properties and wraps it in CtaMetaData.
     */
    open fun buildActions(module: ContentItem): CtaMetaData {
        return CtaMetaData(
            NavigationRouteMapper().convertNullable(module.properties?.navigation)
        )
    }

    /**
     * Reads logicalCta from the receiver's textFields; in fromDto the receiver and the argument
     * are the same item.
     */
    open fun ContentItem.buildSubtitle(module: ContentItem): TextModel =
        TextModel(
            text = properties?.textFields?.logicalCta
        )

    /**
     * Returns the same constant icon name for every item unless a subclass overrides it.
     */
    open fun buildPlayIcon(module: ContentItem): IconModel =
        IconModel(PLAY_ICON)

    /**
     * Without placeholders the placeholder is an empty string.
     */
    open fun buildImage(module: ContentItem) =
        ImageModel(
            imageUrl = module.properties?.images?.image,
            placeHolderUrl = placeholders?.wide ?: "",
        )

    /**
     * Reads showTitle from the receiver, which in fromDto is the same item as the argument.
     */
    open fun ContentItem.buildTitle(module: ContentItem): TextModel {
        return TextModel(
            text = properties?.textFields?.showTitle
        )
    }

    /**
     * For example, seasonEpisodeNumber "" with genre "Drama" gives slot4 "Drama", and when both
     * are missing slot4 is empty. Any other slot whose field is absent is empty too, and so is
     * every slot when textFields itself is null.
     */
    open fun buildDetails(module: ContentItem): DetailsModel {
        with(module.properties?.textFields) {
            // Falls back to the genre when there is no season/episode number
            val episodeInfo = if (this?.seasonEpisodeNumber.isNullOrEmpty()) {
                this?.genre
            } else {
                this?.seasonEpisodeNumber
            }
            return DetailsModel(
                slot1 = TextModel(
                    text = this?.title ?: ""
                ),
                slot2 = TextModel(
                    text = this?.description ?: ""
                ),
                slot3 = TextModel(
                    text = this?.tvContentRating ?: ""
                ),
                slot4 = TextModel(
                    text = episodeInfo ?: ""
                ),
                slot5 = TextModel(
                    text = this?.runtime ?: ""
                )
            )
        }
    }

    companion object
}
