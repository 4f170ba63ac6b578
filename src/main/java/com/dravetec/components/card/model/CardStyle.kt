/*
 * Resolves a card's whole look from one style set, named by the caller or, by default, by the card
 * type's tag. load reads each key from that set. It hands font, selector and dimension keys to the
 * provider and stores the other keys as raw strings for later lookups. It returns null only when
 * the set itself is not found.
 */
package com.dravetec.components.card.model

import com.dravetec.core.styling.StyleProvider
import com.dravetec.core.styling.model.entity.Dimensions
import com.dravetec.core.styling.model.entity.FontStyle
import com.dravetec.core.styling.model.entity.SelectorStyle

data class CardStyle(
    val selectorStyle: SelectorStyle?,
    val cardTitle1Style: FontStyle,
    val cardTitle2Style: FontStyle,
    val cardTitle3Style: FontStyle,
    val cardTitle4Style: FontStyle,
    val flagStyle: FontStyle,
    val actionButtonKey: String?,
    val progressStyleKey: String?,
    val downloadStyleKey: String?,
    val badgeStyle : SelectorStyle?,
    val badgeSubheadStyle: SelectorStyle?,
    val indicatorStyle: SelectorStyle?,
    val cardSelectorStyle: SelectorStyle?,
    val topLeftBadgeStyleKey: String?,
    val bottomLeftBadgeStyleKey: String?,
    val bottomRightBadgeStyleKey: String?,
    val subheadingsBadgeStyleKey: String?,
    val subheadingsTextStyleKey: String?,
    val detailsStyleKey: String?,
    val background: SelectorStyle?,
    val dimensions: Dimensions?,
    val focusSelectorStyle: SelectorStyle?,
    val badgeSubheadColor: Int?,
    val titleAlignment: String?,
    val cardPaddings: Dimensions?
) {
    companion object CardStyleLoader {
        /**
         * "badge_subhead" is resolved twice: once as badgeSubheadStyle, and again to take
         * active?.iconColor into badgeSubheadColor, which is null when the style or its active
         * state is missing. "card_focus" feeds selectorStyle, while "focus_selector" feeds
         * focusSelectorStyle.
         */
        fun load(
            styleSet: String?,
            cardType: CardType,
            stylingManager: StyleProvider
        ): CardStyle? = stylingManager.getStyleValues(styleSet ?: cardType.tag)?.run {
            // The first 21 arguments are positional and bind in declaration order. Neighbouring
            // parameters often share a type (String?, SelectorStyle?), so reordering the fields
            // would still compile but silently swap values. The last four arguments are named, so
            // their order does not matter.
            CardStyle(
                stylingManager.getSelectorStyle(get("card_focus")),
                stylingManager.getFontStyle(get("card_title1")),
                stylingManager.getFontStyle(get("card_title2")),
                stylingManager.getFontStyle(get("card_title3")),
                stylingManager.getFontStyle(get("card_title4")),
                stylingManager.getFontStyle(get("upsell_flag")),
                get("action_button_key"),
                get("progress_bar_key"),
                get("download_indicator_key"),
                stylingManager.getSelectorStyle(get("badge")),
                stylingManager.getSelectorStyle(get("badge_subhead")),
                stylingManager.getSelectorStyle(get("indicator")),
                stylingManager.getSelectorStyle(get("card_selector")),
                get("top_left_badge"),
                get("bottom_left_badge"),
                get("bottom_right_badge"),
                get("badge_subhead_key"),
                get("text_subhead_key"),
                get("card_details"),
                stylingManager.getSelectorStyle(get("card_background_color")),
                stylingManager.getDimensions(get("card_dimen_space_key")),
                cardPaddings = stylingManager.getDimensions(get("card_paddings_dimen_key")),
                focusSelectorStyle = stylingManager.getSelectorStyle(get("focus_selector")),
                badgeSubheadColor = stylingManager.getSelectorStyle(get("badge_subhead"))?.active?.iconColor,
                titleAlignment = get("title_alignment")
            )
        }
    }

    /**
     * Holds the default style set name for each card type. The tag, not the enum name, is the
     * lookup key, so changing a tag points that card type at a different set.
     */
    enum class CardType (val tag: String) {
        CREDIT_CARD("credit_card"),
        POSTER_CARD("poster_card"),
        EYEBROW_CARD("eyebrow_card"),
        GENRE_CARD("genre_card"),
        COLLECTION_CARD("collection_card"),
        EXTENDED_DESCRIPTION_CARD("extended_description_card"),
        CIRCLE_CARD("circle_card"),
        NOTIFICATION_CARD("notification_card"),
        SPOTLIGHT_CARD("spotlight_card"),
        HERO_CARD("hero_card"),
        HERO_FILM_DETAIL_CARD("hero_film_detail_card"),
        THUMB_CARD("thumb_card"),
        PROVIDER_CARD("provider_card"),
        EYEBROW_DETAILS_CARD("eyebrow_details_card"),
        TEXT_CARD("text_card"),
        IMAGE_CARD("image_card"),
        LINK_CARD("link_card"),
        /**
         * Tags do not always follow the constant name: here "schedule_card", and further down
         * "detail_card" and "video_detail".
         */
        SCHEDULE_ITEM_CARD("schedule_card"),
        SQUARE_CARD("square_card"),
        SECTION_CARD("section_card"),
        SUBHEADINGS_CARD("subheadings_card"),
        /**
         * Matches ButtonCardStyle's default set name, so both loaders read "button_card" when no
         * style set is given.
         */
        BUTTON_CARD("button_card"),
        INFO_CARD("info_card"),
        INFO_DETAIL_CARD("detail_card"),
        VIDEO_DETAIL_CARD("video_detail"),
        DETAILS_TEXT_CARD("details_text_card"),
        PURCHASE_CARD("purchase_card"),
        SUBSCRIPTION_CARD("subscription_card"),
        DOWNLOADS_CARD("downloads_card"),
        GUIDE_CARD("guide_card"),
        PROMO_HERO_BOTTOM_BUTTONS(tag = "promo_hero_bottom_buttons"),
        LIVE_EPG_CARD("live_epg_card"),
        STANDALONE_OTT_CARD("standalone_ott_card")
    }
}
