/*
 * Maps card key strings to OttCardType values for the swimlane cards. findByCardKey turns a key
 * into an enum entry by scanning in declaration order, taking the first exact match and returning
 * DEFAULT for null or unknown keys. resolveCardType builds on it and returns only the OttCardType,
 * first sending livestream image cards to the live EPG entry. Entry names do not always match
 * their keys, so the key string decides the result, not the name.
 */
package com.dravetec.base.utils.enums

import com.dravetec.components.swimlane.OttCardType

enum class OttListCardType(
    val cardKey: String,
    val cardType: OttCardType
) {
    /**
     * Key "spotlight" resolves to HeroCard here, while key "promo_hero" resolves to SpotlightCard
     * in the next entry.
     */
    PROMO_HERO(
        cardKey = "spotlight",
        cardType = OttCardType.HeroCard
    ),
    SPOTLIGHT(
        cardKey = "promo_hero",
        cardType = OttCardType.SpotlightCard
    ),
    FILM_HERO_DETAIL(
        cardKey = "film_hero_detail",
        cardType = OttCardType.HeroFilmDetailCard
    ),
    IMAGE_CARD(
        cardKey = "image_card",
        cardType = OttCardType.ImageCard
    ),
    /**
     * Unlike ListCardType, "subhead_image_card" has its own entry here, so without the livestream
     * subtype it resolves to ImageCard.
     */
    IMAGE_CARD_SUBHEAD(
        cardKey = "subhead_image_card",
        cardType = OttCardType.ImageCard
    ),
    GENRE_CARD(
        cardKey = "genre_card",
        cardType = OttCardType.GenreCard
    ),
    HEADLINE_CARD(
        cardKey = "headline_card",
        cardType = OttCardType.GenreCard
    ),
    LINK_CARD(
        cardKey = "link_card",
        cardType = OttCardType.LinkCard
    ),
    /**
     * Named SQUARE_CARD but keyed "description_card", so that key gives SquareCard.
     */
    SQUARE_CARD(
        cardKey = "description_card",
        cardType = OttCardType.SquareCard
    ),
    NETWORK(
        cardKey = "network_card",
        cardType = OttCardType.NetworkCard
    ),
    FEATURED_HERO(
        cardKey = "featured_hero",
        cardType = OttCardType.HeroCard
    ),
    EYEBROW(
        cardKey = "eyebrow_card",
        cardType = OttCardType.EyeBrowCard
    ),
    EYEBROW_DETAILS(
        cardKey = "eyebrow_details_card",
        cardType = OttCardType.EyeBrowDetailsCard
    ),
    /**
     * Key "action_hero" resolves to InfoDetailCard.
     */
    INFO_DETAILS(
        cardKey = "action_hero",
        cardType = OttCardType.InfoDetailCard
    ),
    SCHEDULE(
        cardKey = "schedule_card",
        cardType = OttCardType.ScheduleItemCard
    ),
    TEXT(
        cardKey = "text_card",
        cardType = OttCardType.TextCard
    ),
    DETAILS_TEXT(
        cardKey = "details_text_card",
        cardType = OttCardType.DetailsTextCard
    ),
    BUTTON(
        cardKey = "button_card",
        cardType = OttCardType.ButtonCard
    ),
    SECTION(
        cardKey = "section_card",
        cardType = OttCardType.SectionCard
    ),
    INFO(
        cardKey = "info_card",
        cardType = OttCardType.InfoCard
    ),
    SUBSCRIPTION(
        cardKey = "subscription_card",
        cardType = OttCardType.SubscriptionCard
    ),
    VIDEO_DETAIL(
        cardKey = "video_detail",
        cardType = OttCardType.VideoDetailCard
    ),
    POSTER(
        cardKey = "poster_card",
        cardType = OttCardType.PosterCard
    ),
    SUBHEAD_POSTER(
        cardKey = "subhead_poster_card",
        cardType = OttCardType.PosterCard
    ),
    /**
     * Key "purchase" resolves to PosterCard, as do the two poster keys above.
     */
    PURCHASE(
        cardKey = "purchase",
        cardType = OttCardType.PosterCard
    ),
    CREDIT(
        cardKey = "credit_card",
        cardType = OttCardType.CreditCard
    ),
    /**
     * "eyebrow_card" already matches EYEBROW earlier, so DEFAULT is returned only as the fallback.
     */
    DEFAULT(
        cardKey = "eyebrow_card",
        cardType = OttCardType.EyeBrowCard
    ),
    EXTENDED_DESCRIPTION_CARD(
        cardKey = "extended_description_card",
        cardType = OttCardType.ExtendedDescriptionCard
    ),
    LIVE_EPG(
        cardKey = "live_epg_card",
        cardType = OttCardType.LiveEpgCard
    ),
    PROMO_HERO_BOTTOM_BUTTONS(
        cardKey = "promo_hero_bottom_buttons",
        cardType = OttCardType.PromoHeroBottomButtonsCard
    );

    companion object {
        /**
         * Must equal LIVE_EPG's cardKey; if the two differ, the livestream override falls back to
         * DEFAULT and gives EyeBrowCard.
         */
        private const val LIVE_EPG_CARD_KEY = "live_epg_card"

        /**
         * Returns the enum entry rather than its card type, for callers that need the whole entry.
         */
        fun findByCardKey(cardKey: String?): OttListCardType =
            entries.firstOrNull { it.cardKey == cardKey } ?: DEFAULT

        // Image cards of a live stream are shown as live EPG cards
        fun resolveCardType(
            key: String?,
            subtype: String? = null
        ): OttCardType {
            // For example ("image_card", "livestream") gives LiveEpgCard, while ("image_card",
            // null) gives ImageCard.
            if (subtype != null &&
                key != null &&
                subtype == "livestream" &&
                (key == "image_card" || key == "subhead_image_card")
            ) {
                return findByCardKey(LIVE_EPG_CARD_KEY).cardType
            }
            return findByCardKey(key).cardType
        }
    }
}
