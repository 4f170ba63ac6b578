/*
 * Top-level style registry, where every group is a map keyed by string name; components nests
 * string-to-string maps.
 */
package com.dravetec.core.styling.model.entity

data class Styles(
    val fontStyles: Map<String, FontStyle>,
    val selectorStyles: Map<String, SelectorStyle>,
    val components: Map<String, Map<String, String>>,
    val screenStyles: Map<String, ScreenStyle>,
    val dimensions: Map<String, Dimensions>,
    val effects: Map<String, Effects>
)
