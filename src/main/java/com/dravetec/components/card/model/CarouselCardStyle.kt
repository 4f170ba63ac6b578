/*
 * Builds the text and selector styles of a carousel card from one named entry of the style
 * provider. Each value in that entry is itself a style name, which the provider turns into a font
 * or selector style.
 */
package com.dravetec.components.card.model

import com.dravetec.core.styling.StyleProvider
import com.dravetec.core.styling.model.entity.FontStyle
import com.dravetec.core.styling.model.entity.SelectorStyle

data class CarouselCardStyle(
    val primaryTitle: FontStyle?,
    val seasonEpisode: FontStyle?,
    val secondaryTitle: FontStyle?,
    val description: FontStyle?,
    val airDate: FontStyle?,
    val rating: FontStyle?,
    val ratingSelector: SelectorStyle?,
    val duration: FontStyle?
) {
    /**
     * Named companion, so callers can write either CarouselCardStyle.create or
     * CarouselCardStyle.Factory.create.
     */
    companion object Factory {
        fun create(styleKey: String?, stylingManager: StyleProvider): CarouselCardStyle? {
            // A null key falls back to "carousel_card". If the provider has no values for the key,
            // create returns null rather than a style whose fields are all null.
            return stylingManager.getStyleValues(styleKey ?: "carousel_card")?.let {
                // A missing map entry passes null into the provider lookup for that field.
                CarouselCardStyle(
                    primaryTitle = stylingManager.getFontStyle(it["primary_title"]),
                    seasonEpisode = stylingManager.getFontStyle(it["season_episode"]),
                    secondaryTitle = stylingManager.getFontStyle(it["secondary_title"]),
                    description = stylingManager.getFontStyle(it["description"]),
                    airDate = stylingManager.getFontStyle(it["air_date"]),
                    rating = stylingManager.getFontStyle(it["rating"]),
                    ratingSelector = stylingManager.getSelectorStyle(it["rating_selector"]),
                    duration = stylingManager.getFontStyle(it["duration"])
                )
            }
        }
    }
}
