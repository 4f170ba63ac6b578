/*
 * Keeps two nullable string-keyed button maps, one for each footer state.
 */
package com.dravetec.libraries.content_compiler.data.models

data class CollapsingFooterStatesProperties(
    val collapsedState: Map<String, Button2>?,
    val expandedState: Map<String, Button2>?
)
