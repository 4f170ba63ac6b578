/*
 * Decodes two optional string settings, each left null when its key is missing from the JSON.
 */
package com.dravetec.libraries.configs.data.source.model

import kotlinx.serialization.Serializable

@Serializable
data class PalResponse(
    val omidPartnerName: String? = null,
    val playerType: String? = null,
)
