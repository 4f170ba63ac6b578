/*
 * Pairs optional contentType and navigation values, each null when absent from input.
 */
package com.dravetec.libraries.configs.data.source.model

import kotlinx.serialization.Serializable

@Serializable
data class SearchResultsPointResponse(
    val contentType: String? = null,
    val navigation: NavigationResponse? = null,
)
