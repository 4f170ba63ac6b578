/*
 * Holds four optional entry-point strings, each null unless given.
 */
package com.dravetec.core.base_domain.model.config

data class EntryPoint(
    val microAppType: String? = null,
    val endpoint: String? = null,
    val contentId: String? = null,
    val screenDesignType: String? = null
)
