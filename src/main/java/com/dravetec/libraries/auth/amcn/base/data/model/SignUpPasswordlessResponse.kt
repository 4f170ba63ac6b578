/*
 * Models a serialized passwordless sign-up reply; its nested data object carries the token as an
 * AuthTokenResponse.
 */
package com.dravetec.libraries.auth.amcn.base.data.model

import com.dravetec.libraries.auth.core.data.source.remote.network_api.AuthTokenResponse
import kotlinx.serialization.Serializable

@Serializable
data class SignUpPasswordlessResponse(
    val success: Boolean,
    val status: Int,
    val data: Data
) {
    @Serializable
    data class Data(val token: AuthTokenResponse)
}
