/*
 * Turns a component's style data from a StyleProvider into a typed object of style keys for a
 * mobile list of lists. Most fields hold a raw string read from the provider's key-value map. The
 * two Dimensions fields hold objects the provider resolves in a second lookup. Callers build
 * instances through the companion's create and get null when the provider has nothing for the
 * component key.
 */
package com.dravetec.components.list_of_lists.mobile.model

import com.dravetec.core.styling.StyleProvider
import com.dravetec.core.styling.model.entity.Dimensions

/**
 * Every field is nullable, so callers must handle a missing value for each kind of list
 * separately. Each string field holds the value stored under one map key, not a resolved style.
 * For example, thumnail takes its value from "thumb_list_key" and eyeBrow from "eyebrow_list_key".
 * As a data class, two instances are equal only when all fields match, Dimensions included.
 */
data class MobileListOfListsStyle (
    val carousel: String?,
    val circle: String?,
    val collection: String?,
    val collections: String?,
    val eyeBrow: String?,
    val genre: String?,
    val hero: String?,
    val spotlight: String?,
    val text: String?,
    val option: String?,
    val thumnail: String?,
    val poster: String?,
    val provider: String?,
    val image: String?,
    val schedule: String?,
    val subheadings: String?,
    val promoHero: String?,
    val filmHeroDetail: String?,
    val square: String?,
    val section: String?,
    val info: String?,
    val toggle: String?,
    val infoDetail: String?,
    val link: String?,
    val featureCard: String?,
    val subList: String?,
    val listDimensions: Dimensions?,
    val purchase: String?,
    val extendedDescription: String?,
    val reviewText: String?,
    val credit: String?,
    val about: String?,
    val downloads: String?,
    val carouselDimens: Dimensions?,
    val liveEpgStyle: String?
) {
    /**
     * The constructor declares no default values, so a field added to the class must also be
     * passed in create or the code will not compile. Because create passes named arguments, their
     * order there need not follow the constructor. For example, a map holding only "hero_list_key"
     * yields a style with hero set and every other string field null.
     */
    companion object Factory {
        /**
         * Returns null only when the styling provider has no values for componentKey. Otherwise
         * every field is built, and a key missing from that data leaves its field null. The two
         * Dimensions fields take a two-step lookup: the value under "list_dimensions" or
         * "carousel_list_dimensions" is itself passed to getDimensions as a style key.
         */
        fun create(
            componentKey: String,
            stylingManager: StyleProvider,
        ): MobileListOfListsStyle? = stylingManager.getStyleValues(componentKey)?.let { data ->
            MobileListOfListsStyle(
                carousel = data["carousel_list_key"],
                circle = data["circle_list_key"],
                collection = data["collection_list_key"],
                eyeBrow = data["eyebrow_list_key"],
                genre = data["genre_list_key"],
                hero = data["hero_list_key"],
                spotlight = data["spotlight_list_key"],
                text = data["text_list_key"],
                option = data["option_list_key"],
                thumnail = data["thumb_list_key"],
                poster = data["poster_list_key"],
                provider = data["provider_list_key"],
                image = data["image_list_key"],
                promoHero = data["promo_hero_list_key"],
                filmHeroDetail = data["film_detail_hero_list_key"],
                square = data["square_list_key"],
                schedule = data["schedule_list_key"],
                section = data["section_list_key"],
                subheadings = data["subheadings_list_key"],
                info = data["info_list_key"],
                toggle = data["toggle_list_key"],
                link = data["link_list_key"],
                featureCard = data["feature_list_key"],
                subList = data["sub_list_key"],
                listDimensions = stylingManager.getDimensions(data["list_dimensions"]),
                infoDetail = data["info_detail_key"],
                purchase = data["purchase_list_key"],
                collections = data["collections_list_key"],
                extendedDescription = data["extended_description_list_key"],
                reviewText = data["review_text_list_key"],
                credit = data["credit_list_key"],
                about = data["about_list_key"],
                downloads = data["downloads_list_key"],
                liveEpgStyle = data["live_epg_list_key"],
                carouselDimens = stylingManager.getDimensions(data["carousel_list_dimensions"])
            )
        }
    }
}
