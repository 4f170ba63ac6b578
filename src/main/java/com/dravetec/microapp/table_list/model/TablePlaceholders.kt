package com.dravetec.microapp.table_list.model

import com.dravetec.core.base_domain.model.config.Placeholders

/**
 * Placeholder config plus the cards' error placeholder: rowCount holds its image resource id and
 * columnCount its colour, as the card mappers read them (they are no table sizes).
 */
class TablePlaceholders(
    val placeholders: Placeholders,
    val rowCount: Int,
    val columnCount: Int,
)
