/*
 * Carries a comScore account id decoded from JSON, null when absent.
 */
package com.dravetec.libraries.configs.data.source.model

import kotlinx.serialization.Serializable

@Serializable
data class ComScoreResponse(
    val comScoreAccountId: String? = null
)
