/*
 * Builds a video detail style from the provider entry for styleKey, or "video_detail" when the key
 * is null. It resolves title, subtitle and air date fonts, a focus selector and three dimension
 * sets. The description, subheading, progress and button values are kept as raw style names.
 */
package com.dravetec.components.card.model

import com.dravetec.core.styling.StyleProvider
import com.dravetec.core.styling.model.entity.Dimensions
import com.dravetec.core.styling.model.entity.FontStyle
import com.dravetec.core.styling.model.entity.SelectorStyle

class VideoDetailStyle(
    val title: FontStyle?,
    val subtitle: FontStyle?,
    val airDate: FontStyle?,
    val description: String?,
    val subheadingText: String?,
    val subheadingBadge: String?,
    val badgeCount: Int?,
    val focusSelector: SelectorStyle?,
    val progress: String?,
    val marginDimenSpace: Dimensions?,
    val imageSizeDimens: Dimensions?,
    val defaultButton: String?,
    val buttonIconDimen: Dimensions?
) {
    companion object Factory {
        fun create(styleKey: String?, stylingManager: StyleProvider): VideoDetailStyle? {
            // No provider values for the key means create returns null, not a partly filled style.
            return stylingManager.getStyleValues(styleKey ?: "video_detail")?.let {
                // The subheading_badge name is used twice: subheadingBadge keeps it raw, and
                // badgeCount takes the icon color of that selector's normal state. badgeCount is
                // null if the selector or its state is missing. Unlike the neighboring dimension
                // keys, image_size_dimens has no _key suffix, so the style entry must use exactly
                // that name.
                VideoDetailStyle(
                    title = stylingManager.getFontStyle(it["title"]),
                    subtitle = stylingManager.getFontStyle(it["subtitle"]),
                    airDate = stylingManager.getFontStyle(it["air_date"]),
                    description = it["description"],
                    subheadingText = it["subheading_text"],
                    progress = it["progress"],
                    subheadingBadge = it["subheading_badge"],
                    badgeCount = stylingManager.getSelectorStyle(it["subheading_badge"])?.normal?.iconColor,
                    focusSelector = stylingManager.getSelectorStyle(it["focus_selector"]),
                    marginDimenSpace = stylingManager.getDimensions(it["margin_dimen_space_key"]),
                    imageSizeDimens = stylingManager.getDimensions(it["image_size_dimens"]),
                    defaultButton = it["default_button"],
                    buttonIconDimen = stylingManager.getDimensions(it["button_icon_dimen_key"])
                )
            }
        }
    }
}
