package com.dravetec.components.network_badge.model

/** The labels of the network badge for each state. */
data class NetworkBadgeModel(
    val onlineLabel: Title,
    val offlineLabel: Title,
) {
    data class Title(val text: String)
}
