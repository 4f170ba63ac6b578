package com.dravetec.microapp.category.mapping

import com.dravetec.base.utils.LayoutStyler
import com.dravetec.base.utils.enums.ListCardType
import com.dravetec.components.list.model.ListModel
import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import com.dravetec.core.base_domain.model.config.Placeholders
import com.dravetec.core.mapping.DtoMapper
import com.dravetec.libraries.content_compiler.data.models.ContentItem
import com.dravetec.libraries.content_compiler.data.models.ContentType
import com.dravetec.microapp.category.mapping.mapping.CategoryPickerMapper
import com.dravetec.microapp.category.mapping.mapping.CtaMapper
import com.dravetec.microapp.category.model.Category

/**
 * Maps the top-level category `page` module into a [CategoryModel].
 *
 * This mapper is responsible for:
 *  - extracting CTA + List + Category Picker nodes
 *  - validating module structure
 *  - delegating to specialized child mappers:
 *      - [CtaMapper]
 *      - [CategoryPickerMapper]
 *      - [MobileCardDtoMapper]
 *      - [ShimmerListMapper]
 *
 * @param placeholders Placeholder configuration for card visuals.
 *
 * @constructor Creates a mapper instance for top-level category modules.
 */
class PageModuleMapper(
    private val placeholders: Placeholders,
    private val position: Int,
) : DtoMapper<ContentItem, Category>() {

    /**
     * Converts the full `page` module payload into a [CategoryModel].
     *
     * @param from Module payload of type `"page"`.
     * @return Fully constructed [CategoryModel].
     * @throws RuntimeException if the module is not `"page"` or has no CTA child
     */
    override fun fromDto(from: ContentItem): Category {

        // ✅ Validate module
        if (from.type != ContentType.PAGE.type) {
            // The type is checked before any child lookup, so non-page input fails here rather
            // than with a misleading "No Cta" error.
            throw RuntimeException("Module isn't Page!")
        }

        val attributes = from.properties
        // Falls back to an empty AnalyticsMetadataModel, so every child mapper below receives a
        // non-null parent.
        val metadata = attributes?.metadata ?: AnalyticsMetadataModel()
        // ✅ Map CTA (mandatory)
        val ctaMapper = CtaMapper(
            config = placeholders,
            imageSize = position,
            parentMetadata = metadata,
        )
        // The CTA is mandatory. A page without a CTA child throws and no CategoryModel is
        // produced.
        val ctaChildren = from.childOfType(ContentType.CTA.type)
            ?: throw RuntimeException("No Cta module ")
        val cta = ctaMapper.convert(ctaChildren)

        // ✅ Map Category Picker (optional)
        val categoryPickerMapper = CategoryPickerMapper(metadata)
        // The picker is optional. convertNullable yields null when the child is absent.
        val categoryChild = from.childOfType(ContentType.CATEGORY_PICKER.type)
        val categoryPickerModel = categoryPickerMapper.convertNullable(
            categoryChild
        )

        // The list is mapped inline rather than through ListModuleMapper. These cards get no
        // recently watched items, so progress comes only from each item's percentage. The list
        // metadata keeps the page metadata as its parent.
        val listChild = from.childOfType(ContentType.LIST.type)
        // ✅ Map List Module (optional)
        val listModuleMapper = if (listChild != null) {
            val listAttrs = listChild.properties
            val listMetadata = AnalyticsMetadataModel(
                metadata = listAttrs?.metadata,
                parentMetadata = metadata
            )
            val cards = listChild.children
            val layout = cards?.firstOrNull()?.properties?.layout
            // As in ListModuleMapper, the first card's layout sets the card type for the whole
            // list.
            val cardType = ListCardType.resolveCardType(layout).cardType
            val cardsMapper = MobileCardDtoMapper(
                placeholders = placeholders,
                position = position,
                parentMetadata = listMetadata,
            )
            val cardModels = cardsMapper.convertList(cards ?: emptyList())
            ListModel(
                mode = LayoutStyler.listTypeFor(listAttrs?.mode),
                orientation = LayoutStyler.orientationFor(listAttrs?.orientation),
                columns = ColumnsMapper().convertNullable(listAttrs?.listColumns),
                cardType = cardType,
                cardModels = cardModels,
            )
        } else null

        // The shimmer uses the same LIST child as the real list and is null when there is none.
        // The child is looked up by LIST type, which is the type ShimmerListMapper requires.
        val shimmerList = ShimmerListMapper().convertNullable(from.childOfType(ContentType.LIST.type))

        // ✅ Build CategoryModel
        return Category(
            ctaModel = cta,
            categoryPickerModel = categoryPickerModel,
            cardsList = listModuleMapper,
            metadata = metadata,
            shimmerList = shimmerList
        )
    }
}
