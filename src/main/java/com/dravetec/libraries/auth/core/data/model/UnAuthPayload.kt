/*
 * Serializable AuthModel payload whose exp, auth_type and feature_flags JSON keys map to renamed
 * properties; feature_flags may be absent when decoding.
 */
package com.dravetec.libraries.auth.core.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UnAuthPayload(
    override val entitlements: String,

    @SerialName("exp")
    override val expiredIn: Long,

    @SerialName("auth_type")
    override val authType: String,

    @SerialName("feature_flags")
    override val featureFlags: String = ""
) : AuthModel
