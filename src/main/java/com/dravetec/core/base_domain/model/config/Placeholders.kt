/*
 * Four mutable nullable strings, so Labels' placeholders can change despite its val.
 */
package com.dravetec.core.base_domain.model.config

data class Placeholders(
    var poster: String? = null,
    var square: String? = null,
    var wide: String? = null,
    var ultraWide: String? = null
)
