/*
 * Holds an optional endpoint string, left null when the input omits it.
 */
package com.dravetec.libraries.configs.data.source.model

import kotlinx.serialization.Serializable

@Serializable
data class RequestResponse(
    val endpoint: String? = null,
)
