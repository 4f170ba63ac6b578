/*
 * Decodes a single optional app ID, which is null when its JSON key is absent.
 */
package com.dravetec.libraries.configs.data.source.model

import kotlinx.serialization.Serializable

@Serializable
data class OneTrustResponse(
    val oneTrustAppId: String? = null,
)
