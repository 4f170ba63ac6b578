/*
 * Pairs each interaction state with an optional State; any may be null.
 */
package com.dravetec.core.styling.model.entity

data class SelectorStyle(
    val normal: State?,
    val focused: State?,
    val active: State?,
    val pressed: State?
)
