/*
 * Holds an optional width and height pair for each of four layouts, and any value may be null.
 */
package com.dravetec.libraries.content_compiler.data.models

data class CardSize(
    val mobile: CardSizeSpec?,
    val tabletPortrait: CardSizeSpec?,
    val tabletLandscape: CardSizeSpec?,
    val ott: CardSizeSpec?
) {
    data class CardSizeSpec(
        val width: Int?,
        val height: Int?
    )
}
