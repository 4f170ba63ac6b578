/*
 * Serializable refresh-token claims: the JSON key "exp" fills expiredIn, "auth_type" fills
 * authType, and entitlements keeps its own name.
 */
package com.dravetec.libraries.auth.core.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class RefreshAuthType(
    @SerialName("exp")
    override val expiredIn: Long,
    override val entitlements: String,
    @SerialName("auth_type")
    override val authType: String
) : AuthModel
