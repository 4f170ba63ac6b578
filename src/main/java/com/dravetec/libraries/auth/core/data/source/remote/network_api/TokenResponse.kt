/*
 * Decoded body of the token endpoints; success defaults to false when absent.
 */
package com.dravetec.libraries.auth.core.data.source.remote.network_api

import kotlinx.serialization.Serializable

@Serializable
data class TokenResponse(
    val status: Int,
    val success: Boolean = false,
    val data: AuthTokenResponse,
)
