package com.dravetec.components.shimmer.model

import com.dravetec.core.styling.StyleProvider
import com.dravetec.core.styling.model.entity.SelectorStyle

data class ShimmerStyle(
    val shimmer_selector: SelectorStyle?,
) {
    companion object {
        /**
         * Uses the "shimmer" style when no name is given. The "shimmer_selector" entry is resolved
         * as a selector style. Returns null when no style values are found.
         */
        fun load(
            styleName: String?,
            stylingManager: StyleProvider,
        ): ShimmerStyle? =
            stylingManager
                .getStyleValues(styleName ?: "shimmer")
                ?.let { ShimmerStyle(stylingManager.getSelectorStyle(it["shimmer_selector"])) }
    }
}
