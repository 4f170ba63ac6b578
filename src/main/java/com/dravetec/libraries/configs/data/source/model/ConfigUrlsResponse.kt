/*
 * One titled config URL entry with an alias, decoded from snake_case JSON keys.
 */
package com.dravetec.libraries.configs.data.source.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The three string keys have no defaults, so default Json settings require them; a missing default
 * key decodes as false.
 */
@Serializable
data class ConfigUrlsResponse(
    @SerialName("config_title") val configTitle: String?,
    @SerialName("config_url") val configUrl: String?,
    val alias: String?,
    @SerialName("default") val default: Boolean = false
)
