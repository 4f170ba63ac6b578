package com.dravetec.core.base_domain.model.config

/** The video analytics account of the app, as the remote config gives it. */
data class YouboraAnalytics(
    val youboraAppId: String? = null,
    val youboraNetworkId: String? = null,
    val appName: String? = null
)
