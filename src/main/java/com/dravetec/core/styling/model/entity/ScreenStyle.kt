/*
 * Immutable holder for one screen's styling: background, texts, gravities, string-valued dimension
 * fields and a left column percentage, all nullable.
 */
package com.dravetec.core.styling.model.entity

/**
 * No property has a default, so each one must be passed, even as null.
 */
data class ScreenStyle(
    val background: Int?,
    val title: String?,
    val subtitle: String?,
    val emptyMessage: String?,
    val emptyDescription: String?,
    val titleGravity: Gravity?,
    val subtitleGravity: Gravity?,
    val subtitleAlignment: Gravity?,
    val titleDimens: String?,
    val titleExtraDimens: String?,
    val screenDimens: String?,
    val listDimens: String?,
    val containerDimens: String?,
    val leftColumnPercent: Int?,
    val horizontalBarDimens: String?
)
