/*
 * Holds a single nullable string that Gson reads from the JSON key "android".
 */
package com.dravetec.data.remote.model.config

import com.google.gson.annotations.SerializedName

data class ConcurrencyMonitoring(
    @SerializedName("android")
    val android: String?,
)
