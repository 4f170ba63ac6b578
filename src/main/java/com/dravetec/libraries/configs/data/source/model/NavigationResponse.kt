/*
 * Decodes one navigation entry: a missing micro_app_type key becomes null, while a missing request
 * fails decoding.
 */
package com.dravetec.libraries.configs.data.source.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class NavigationResponse(
    @SerialName("micro_app_type")
    val microAppType: String? = null,
    val request: RequestResponse,
)
