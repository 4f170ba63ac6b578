/*
 * Decodes one environment entry; each field may be null, and the JSON key config_urls fills
 * configUrls.
 */
package com.dravetec.libraries.configs.data.source.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class EnvironmentResponse(
    val name: String?,
    val alias: String?,
    @SerialName("config_urls")
    val configUrls: List<ConfigUrlsResponse>?,
)
