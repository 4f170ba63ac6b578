/*
 * Gson model describing one named configuration URL entry.
 */
package com.dravetec.data.remote.model.config

import com.google.gson.annotations.SerializedName

/**
 * Every string is nullable, so a missing JSON key is representable.
 */
data class ConfigUrlsResponse(
    @SerializedName("config_title")
    val configTitle: String?,
    @SerializedName("config_url")
    val configUrl: String?,
    @SerializedName("alias")
    val alias: String?,
    @SerializedName("default")
    val default: Boolean = false
)
