/*
 * Converts a list content item into a ListModel. The first child's layout and content type pick
 * one card type, and every child is mapped with the matching card mapper. On tablets a title card
 * may be inserted ahead of the cards. Layout values, headers, badges, the callback and the
 * collapsing footer come from the item's properties, and the tablet flag comes from a
 * LocalAppConfig that Koin supplies.
 */
package com.dravetec.microapp.table_list.mapping

import com.dravetec.base.utils.LayoutStyler
import com.dravetec.base.utils.enums.ListCardType
import com.dravetec.components.card.model.BaseMobileCardModel
import com.dravetec.components.card.model.MobileCardModel
import com.dravetec.components.indicator.model.IndicatorType
import com.dravetec.components.list.base.BaseListComponent.CardType
import com.dravetec.components.list.model.CollapsingFooterModel
import com.dravetec.components.list.model.Columns
import com.dravetec.components.list.model.ListModel
import com.dravetec.components.text.model.TextModel
import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import com.dravetec.core.config.LocalAppConfig
import com.dravetec.core.mapping.DtoMapper
import com.dravetec.libraries.content_compiler.data.models.ContentItem
import com.dravetec.libraries.content_compiler.data.models.ContentType
import com.dravetec.libraries.content_compiler.data.models.Properties
import com.dravetec.microapp.table_list.model.TablePlaceholders
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class TableListMapper(
    private val params: TablePlaceholders,
    private val parentMetadata: AnalyticsMetadataModel?,
) : DtoMapper<ContentItem, ListModel>(), KoinComponent {
    /**
     * This is resolved from Koin when the mapper is constructed, so a LocalAppConfig must be
     * registered before any TableListMapper is built.
     */
    private val config: LocalAppConfig = get()

    override fun fromDto(source: ContentItem): ListModel {
        if (source.type != ContentType.LIST.type)
            throw RuntimeException("Module isn't List!")

        // The item's metadata is layered over the parent metadata, which may be null here, and the
        // result is handed to every card mapper.
        val analyticsMetadata = AnalyticsMetadataModel(
            source.properties?.metadata,
            parentMetadata
        )
        // Only the first child decides the card type, so all children share one card mapper; with
        // no children, both arguments are null.
        val cardType = ListCardType.resolveCardType(
            source.children?.firstOrNull()?.properties?.layout,
            source.children?.firstOrNull()?.properties?.contentType
        ).cardType
        val cardMapper = selectCardMapper(cardType, params, analyticsMetadata)
        val cards = cardMapper.convertList(source.children ?: emptyList())
        // A metadata position of 0 turns off the separator drawn above the list; a missing
        // position is not 0, so the separator shows.
        val showFooter = source.properties?.metadata?.position != 0
        val isFullScreen: Boolean = source.properties?.isFullScreenMode ?: false

        // The cast lets prependTitleCard insert into the same list object that later becomes
        // cardModels.
        prependTitleCard(cards as ArrayList<BaseMobileCardModel>, source.properties)

        val orientation = LayoutStyler.orientationFor(source.properties?.orientation)
        val listColumns = Columns(
            mobilePortrait = source.properties?.listColumns?.mobilePortrait ?: 1,
            tabletPortrait = source.properties?.listColumns?.tabletPortrait ?: 1,
            tabletLandscape = source.properties?.listColumns?.tabletLandscape ?: 1,
        )
        // Orientation 1 with more than one column always uses list type 2.
        val listType = if (orientation == 1 && listColumns.mobilePortrait > 1) {
            // For example, orientation 1 with mobilePortrait 3 gives mode 2 whatever the mode
            // property says, while orientation 1 with one column falls through to listTypeFor.
            2
        } else {
            LayoutStyler.listTypeFor(source.properties?.mode)
        }

        return ListModel(
            mode = listType,
            orientation = orientation,
            columns = listColumns,
            autoScrollDaley = 5000,
            titleModel = TextModel(source.properties?.headLines?.slot1?.text),
            subtitleModel = source.properties?.headLines?.description?.let {
                // A description headline wins for the subtitle. Without one, phones use the slot2
                // text and tablets get no subtitle, since tablets may show slot2 as a prepended
                // title card instead.
                TextModel(source.properties?.headLines?.description?.text)
            } ?: if (!config.isTablet) TextModel(source.properties?.headLines?.slot2?.text) else null,
            cardType = cardType,
            cardModels = cards,
            cardsSize = if (orientation == 0) {
                // Card sizes are mapped only for orientation 0; every other orientation gets null.
                CardSizeMapper().convertNullable(source.properties?.cardSize)
            } else {
                null
            },
            hasTitleDivider = source.properties?.headLines?.slot1?.hasTitleDivider ?: false,
            listHeaderModel = CategoryHeaderMapper().convertNullable(source.properties?.topHeader),
            isFullScreenMode = isFullScreen,
            callback = CallbackDtoMapper().convertNullable(source.properties?.callback),
            topLeftBadge = BadgeDtoMapper().convertNullable(source.properties?.textFields?.topLeftBadge),
            listStyleTag = source.properties?.style,
            drawSeparatorOnTop = showFooter,
            headerBadge = BadgeDtoMapper().convertNullable(source.properties?.headLines?.badge),
            indicatorType = IndicatorType.fromValue(source.properties?.indicatorType),
            backgroundType = if (source.properties?.backgroundType == "horizontal_gradient") ListModel.BackgroundType.HORIZONTAL_GRADIENT else null,
            collapsingFooterModel = mapFooter(source),
        )
    }

    fun mapFooter(source: ContentItem): CollapsingFooterModel? {
        // A missing collapsingFooter property means there is no footer model.
        val collapsingFooter = source.properties?.collapsingFooter ?: return null
        // Only the first value of each state is read, and its text-field title becomes the
        // collapsed or expanded title; an empty or missing state leaves that title null.
        val collapsedChild = collapsingFooter.states?.collapsedState?.values.orEmpty().firstOrNull()
        val expandedChild = collapsingFooter.states?.expandedState?.values.orEmpty().firstOrNull()
        return CollapsingFooterModel(
            collapsingList = source.properties?.collapsingList,
            listCollapsed = collapsingFooter.listCollapsed,
            collapsedTitle = collapsedChild?.properties?.textFields?.title,
            expandedTitle = expandedChild?.properties?.textFields?.title,
        )
    }

    fun prependTitleCard(cards: ArrayList<BaseMobileCardModel>, properties: Properties?) {
        val title = properties?.headLines?.slot2?.text

        // The card is inserted only on tablets, only with non-empty slot2 text, and only when the
        // first card is a MobileCardModel, so an empty card list never gets a title card.
        if (cards.firstOrNull() is MobileCardModel && !title.isNullOrEmpty() && config.isTablet) {
            cards.add(
                0,
                MobileCardModel(
                    cardTitle1 = TextModel(title),
                )
            )
        }
    }

    /**
     * Feature, promo-hero and film-hero-detail types share PromoHeroCardMapper with the tablet
     * flag. LinkCardMapper is the only mapper built without params, and unlisted types fall back
     * to ListCardMapper, which also receives the card type.
     */
    fun selectCardMapper(
        cardType: CardType,
        params: TablePlaceholders,
        analyticsMetadata: AnalyticsMetadataModel,
    ): DtoMapper<ContentItem, out BaseMobileCardModel> =
        when (cardType) {
            CardType.ImageCard -> TableListImageCardMapper(params, analyticsMetadata)
            CardType.FeatureCard -> PromoHeroCardMapper(params, analyticsMetadata, config.isTablet)
            CardType.PromoHeroCard, CardType.FilmHeroDetailCard ->
                PromoHeroCardMapper(params, analyticsMetadata, config.isTablet)
            CardType.SquareCard -> SquareCardMapper(params, analyticsMetadata)
            CardType.GenreCard -> GenreCardMapper(params, analyticsMetadata)
            CardType.ExtendedDescriptionCard -> CompactCardMapper(params, analyticsMetadata)
            CardType.LiveEpgCard -> MobileCardMapper(params, analyticsMetadata)
            CardType.LinkCard -> LinkCardMapper(analyticsMetadata)
            else -> ListCardMapper(params, analyticsMetadata, cardType)
        }
}
