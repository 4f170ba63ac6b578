/*
 * Decodes optional key values; every field defaults to null, so any may be missing from the JSON.
 */
package com.dravetec.libraries.configs.data.source.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * SerialName keeps the JSON keys concurrency_monitoring and chromecastReceiverAppId; the two bc
 * fields use their property names.
 */
@Serializable
data class KeysResponse(
    @SerialName("concurrency_monitoring")
    val concurrency_monitoring: ConcurrencyMonitoring? = null,
    @SerialName("chromecastReceiverAppId")
    val chromeCastReceiverAppId: String? = null,
    val bcAccountId: String? = null,
    val bcPlayerId: String? = null,
)
