/*
 * Gson model for configuration keys: concurrency monitoring settings, the Chromecast receiver app
 * id, bcAccountId and bcPlayerId, each nullable when absent.
 */
package com.dravetec.data.remote.model.config

import com.google.gson.annotations.SerializedName

data class KeysResponse(
    @SerializedName("concurrency_monitoring") val concurrency_monitoring: ConcurrencyMonitoring?,
    @SerializedName("chromecastReceiverAppId") val chromeCastReceiverAppId: String?,
    @SerializedName("bcAccountId") val bcAccountId: String?,
    @SerializedName("bcPlayerId") val bcPlayerId: String?
)
