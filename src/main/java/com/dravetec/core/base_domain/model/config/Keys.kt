package com.dravetec.core.base_domain.model.config

/**
 * Data class holding configuration keys.
 */
data class Keys(
    var concurrencyMonitoring: String?,
    var chromecastReceiverAppId: String?,
    var bcAccountId: String?,
    var bcPlayerId: String?,
)
