/*
 * String-keyed lookup tables for one language; accessibility and tracksMapping may be null.
 */
package com.dravetec.core.message

data class LanguageMessagesEntity(
    val errors: Map<String, ErrorDescriptionEntity>,
    val titles: Map<String, String>,
    val accessibility: Map<String, String>?,
    val tracksMapping: Map<String, String>?
)
