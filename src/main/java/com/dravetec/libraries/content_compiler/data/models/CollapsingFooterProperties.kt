/*
 * Pairs a nullable collapsed flag with the footer's per-state button maps.
 */
package com.dravetec.libraries.content_compiler.data.models

data class CollapsingFooterProperties(
    val listCollapsed: Boolean?,
    val states: CollapsingFooterStatesProperties?
)
