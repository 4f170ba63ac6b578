package com.dravetec.microapp.table_list.model

import com.dravetec.core.base_domain.model.config.Placeholders

/**
 * Placeholder config plus grid dimensions: rowCount rows by columnCount columns.
 */
class TablePlaceholders(
    val placeholders: Placeholders,
    val rowCount: Int,
    val columnCount: Int,
)
