/*
 * Provider record read through Gson, where the JSON key concurrency_monitoring maps onto a
 * camelCase property.
 */
package com.dravetec.casting.model

import com.google.gson.annotations.SerializedName

data class SelectedProvider(
    @SerializedName("shortname") val shortname: String?,
    @SerializedName("concurrency_monitoring") val concurrencyMonitoring: Boolean = false,
    @SerializedName("hbaStatus") val hbaStatus: Boolean = false,
)
