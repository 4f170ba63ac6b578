/*
 * Serializable model whose only field is the required navigation section.
 */
package com.dravetec.libraries.configs.data.source.model

import kotlinx.serialization.Serializable

@Serializable
data class EntryPointResponse(
    val navigation: NavigationResponse,
)
