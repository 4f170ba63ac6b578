/*
 * Settings for the analytics providers, each one optional; toString labels the object Analytics.
 */
package com.dravetec.core.base_domain.model.config

data class AnalyticsConfig(
    val oneTrust: OneTrustAnalytics? = null,
    val youbora: YouboraAnalytics? = null,
    val comScore: ComScoreAnalytics? = null,
    val pal: PalAnalytics? = null
) {
    override fun toString(): String =
        "Analytics(oneTrust=$oneTrust, youbora=$youbora, comScore=$comScore, pal=$pal)"
}
