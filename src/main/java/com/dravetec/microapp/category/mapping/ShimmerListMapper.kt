package com.dravetec.microapp.category.mapping

import com.dravetec.base.utils.LayoutStyler
import com.dravetec.components.shimmer.model.ShimmerAnimationModel
import com.dravetec.components.shimmer.model.ShimmerColumnsModel
import com.dravetec.components.shimmer.model.ShimmerListModel
import com.dravetec.core.mapping.DtoMapper
import com.dravetec.libraries.content_compiler.data.models.ContentItem
import com.dravetec.libraries.content_compiler.data.models.ContentType

/**
 * Maps a `LIST` module into a [ShimmerListModel] for the shimmer/skeleton placeholder state.
 *
 * ## Key Responsibilities
 * - Confirm the module is of type `LIST`.
 * - Parse the list orientation.
 * - Apply responsive column values (mobile, tablet portrait/landscape).
 * - Use a placeholder aspect ratio (`card_wide`) for the shimmer items.
 * - Request 9 skeleton cards.
 */

class ShimmerListMapper : DtoMapper<ContentItem, ShimmerListModel>() {
    /**
     * Throws for anything but LIST. Optional lists should go through convertNullable so that
     * absence gives null instead.
     */
    override fun fromDto(from: ContentItem): ShimmerListModel {
        if (from.type != ContentType.LIST.type)
            throw RuntimeException("Module isn't LIST!")

        val properties = from.properties
        // The card count of 9 and the "card_wide" ratio are fixed whatever the real cards or
        // layout. The column defaults 1/2/3 match ColumnsMapper, so the skeleton grid lines up
        // with the loaded list.
        return ShimmerListModel(
            shimmerModel = ShimmerAnimationModel(0, 1200L),
            itemCount = 9,
            columns = ShimmerColumnsModel(
                mobilePortrait = properties?.listColumns?.mobilePortrait ?: 1,
                tabletPortrait = properties?.listColumns?.tabletPortrait ?: 2,
                tabletLandscape = properties?.listColumns?.tabletLandscape ?: 3,
            ),
            orientation = LayoutStyler.orientationFor(properties?.orientation),
            itemType = "card_wide"
        )

    }

    companion object
}
