/*
 * Names an auth variant and its environments; either may be null.
 */
package com.dravetec.libraries.configs.data.source.model

import kotlinx.serialization.Serializable

@Serializable
data class AuthVariantResponse(
    val name: String?,
    val environments: List<EnvironmentResponse>?,
)
