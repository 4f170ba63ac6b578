/*
 * Reads a list style from the style provider, falling back to the "shimmer_list" name, and keeps
 * only its "shimmer_key" entry; it returns null when no values are found.
 */
package com.dravetec.components.shimmer.model

import com.dravetec.core.styling.StyleProvider

data class ShimmerListStyle(
    val shimmer_key: String?,
) {
    companion object {
        fun load(
            styleName: String?,
            stylingManager: StyleProvider,
        ): ShimmerListStyle? =
            stylingManager
                .getStyleValues(styleName ?: "shimmer_list")
                ?.let { ShimmerListStyle(it["shimmer_key"]) }
    }
}
