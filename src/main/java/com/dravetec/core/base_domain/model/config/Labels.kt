/*
 * Pairs optional default text with a non-null Placeholders, empty by default.
 */
package com.dravetec.core.base_domain.model.config

/**
 * A plain class, so instances compare by reference, not field values.
 */
class Labels(
    val defaultText: String? = null,
    val placeholders: Placeholders = Placeholders()
)
