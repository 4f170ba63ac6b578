/*
 * Maps card key strings from data to BaseListComponent card types, with resolveCardType as the
 * single lookup. The mapping is many-to-one: several keys share a card type, so a card type cannot
 * be turned back into one key. Lookup scans entries in declaration order and takes the first
 * exact, case-sensitive match of cardKey, so entry order settles repeated keys. A null or
 * unmatched key gives DEFAULT. A livestream subtype overrides the key for the two image-card keys.
 */
package com.dravetec.base.utils.enums

import com.dravetec.components.list.base.BaseListComponent

enum class ListCardType(
    val cardKey: String,
    val cardType: BaseListComponent.CardType
) {
    /**
     * Shares "eyebrow_card" with DEFAULT; being earlier, this entry is what that key resolves to.
     */
    EYE_BROW(
        cardKey = "eyebrow_card",
        cardType = BaseListComponent.CardType.EyeBrowCard
    ),
    HERO(
        cardKey = "hero_card",
        cardType = BaseListComponent.CardType.HeroCard
    ),
    PROMO_HERO(
        cardKey = "promo_hero",
        cardType = BaseListComponent.CardType.PromoHeroCard
    ),
    FILM_HERO_DETAIL(
        cardKey = "film_hero_detail",
        cardType = BaseListComponent.CardType.FilmHeroDetailCard
    ),
    FEATURED_HERO(
        cardKey = "featured_hero",
        cardType = BaseListComponent.CardType.FeatureCard
    ),
    GENRE(
        cardKey = "genre_card",
        cardType = BaseListComponent.CardType.GenreCard
    ),
    /**
     * HEADLINE_CARD, GENRE and FEATURED_GENRE all resolve to GenreCard.
     */
    HEADLINE_CARD(
        cardKey = "headline_card",
        cardType = BaseListComponent.CardType.GenreCard
    ),
    PROVIDER_CARD(
        cardKey = "provider_card",
        cardType = BaseListComponent.CardType.ProviderCard
    ),
    /**
     * TextCard is called with () here, while the other card types are referenced without
     * arguments.
     */
    TEXT_CARD(
        cardKey = "text_card",
        cardType = BaseListComponent.CardType.TextCard()
    ),
    IMAGE_CARD(
        cardKey = "image_card",
        cardType = BaseListComponent.CardType.ImageCard
    ),
    /**
     * The tablet key resolves to the same ImageCard as IMAGE_CARD.
     */
    IMAGE_TABLET_CARD(
        cardKey = "image_card_tablet",
        cardType = BaseListComponent.CardType.ImageCard
    ),
    SCHEDULE_CARD(
        cardKey = "schedule_card",
        cardType = BaseListComponent.CardType.ScheduleCard
    ),
    SUBHEADINGS_CARD(
        cardKey = "subheadings_card",
        cardType = BaseListComponent.CardType.SubheadingsCard
    ),
    POSTER_CARD(
        cardKey = "poster_card",
        cardType = BaseListComponent.CardType.PosterCard
    ),
    SUBHEAD_POSTER_CARD(
        cardKey = "subhead_poster_card",
        cardType = BaseListComponent.CardType.PosterCard
    ),
    CIRCLE_CARD(
        cardKey = "circle_card",
        cardType = BaseListComponent.CardType.CircleCard
    ),
    /**
     * NETWORK_CARD and CIRCLE_CARD both give CircleCard.
     */
    NETWORK_CARD(
        cardKey = "network_card",
        cardType = BaseListComponent.CardType.CircleCard
    ),
    DESCRIPTION_CARD(
        cardKey = "description_card",
        cardType = BaseListComponent.CardType.ExtendedDescriptionCard
    ),
    SQUARE_CARD(
        cardKey = "square_card",
        cardType = BaseListComponent.CardType.SquareCard
    ),
    PURCHASE_CARD(
        cardKey = "purchase_card",
        cardType = BaseListComponent.CardType.PurchaseCard
    ),
    INFO_DETAIL_CARD(
        cardKey = "info_detail_card",
        cardType = BaseListComponent.CardType.InfoDetailCard
    ),
    /**
     * A key lookup never lands here, because EYE_BROW holds the same key earlier; DEFAULT comes
     * back only from the fallback, e.g. resolveCardType("unknown") gives DEFAULT and so
     * EyeBrowCard.
     */
    DEFAULT(
        cardKey = "eyebrow_card",
        cardType = BaseListComponent.CardType.EyeBrowCard
    ),
    /**
     * Entries after DEFAULT still match, since the scan covers all entries before falling back.
     */
    CONTINUE_IMAGE_CARD(
        cardKey = "extended_continue_watching_card",
        cardType = BaseListComponent.CardType.ImageCard
    ),
    FEATURED_GENRE(
        cardKey = "featured_genre_card",
        cardType = BaseListComponent.CardType.GenreCard
    ),
    /**
     * This key uses a hyphen, so "search_card" would not match and would fall back to DEFAULT.
     */
    SEARCH(
        cardKey = "search-card",
        cardType = BaseListComponent.CardType.SearchCard
    ),
    LINK_CARD(
        cardKey = "link_card",
        cardType = BaseListComponent.CardType.LinkCard
    ),
    SUBSCRIPTION_CARD(
        cardKey = "subscription_card",
        cardType = BaseListComponent.CardType.SubscriptionCard
    ),
    DOWNLOADS_CARD(
        cardKey = "download_card",
        cardType = BaseListComponent.CardType.DownloadsCard
    ),
    GUIDE_CARD(
        cardKey = "guide_card",
        cardType = BaseListComponent.CardType.GuideCard
    ),
    REVIEW_TEXT_CARD(
        cardKey = "review_card",
        cardType = BaseListComponent.CardType.ReviewTextCard
    ),
    CREDIT_CARD(
        cardKey = "credit_card",
        cardType = BaseListComponent.CardType.CreditCard
    ),
    ABOUT_CARD(
        cardKey = "about_card",
        cardType = BaseListComponent.CardType.AboutCard
    ),
    OPTION_CARD(
        cardKey = "option_card",
        cardType = BaseListComponent.CardType.OptionsCard
    ),
    /**
     * Besides its own key, this entry is the result of the livestream override in resolveCardType.
     */
    LIVE_EPG_CARD(
        cardKey = "live_epg_card",
        cardType = BaseListComponent.CardType.LiveEpgCard
    ),
    /**
     * Key "spotlight" maps to PromoHeroCard, the same type as PROMO_HERO's key "promo_hero".
     */
    PROMO_HERO_OTT_CARD(
        cardKey = "spotlight",
        cardType = BaseListComponent.CardType.PromoHeroCard
    ),
    EXTENDED_DESCRIPTION_CARD(
        cardKey = "extended_description_card",
        cardType = BaseListComponent.CardType.ExtendedDescriptionCard
    );

    companion object {
        // Image cards of a live stream are shown as live EPG cards
        fun resolveCardType(
            key: String?,
            subtype: String? = null
        ): ListCardType {
            // Both the subtype and the key must match exactly: ("subhead_image_card",
            // "livestream") gives LIVE_EPG_CARD, while ("subhead_image_card", null) finds no entry
            // and gives DEFAULT.
            if (subtype != null &&
                key != null &&
                subtype == "livestream" &&
                (key == "image_card" || key == "subhead_image_card")
            ) {
                return LIVE_EPG_CARD
            }
            // First entry in declaration order whose cardKey equals key; null matches no entry.
            return entries.firstOrNull { it.cardKey == key } ?: DEFAULT
        }
    }
}
