/*
 * Holds an optional partner name and player type, both null by default.
 */
package com.dravetec.core.base_domain.model.config

data class PalAnalytics(
    val omidPartnerName: String? = null,
    val playerType: String? = null
)
