/*
 * Serializable AuthModel carrying an MVPD name. The JSON keys "exp", "auth_type" and
 * "feature_flags" map to expiredIn, authType and featureFlags, and featureFlags defaults to an
 * empty string when it is missing.
 */
package com.dravetec.libraries.auth.mvpd.core.data.remote.network_api

import com.dravetec.libraries.auth.core.data.model.AuthModel
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TveMvpdAuthPayload(
    override val entitlements: String,
    @SerialName("exp")
    override val expiredIn: Long,
    @SerialName("auth_type")
    override val authType: String,
    @SerialName("feature_flags")
    override val featureFlags: String = "",
    val mvpd: String,
) : AuthModel
