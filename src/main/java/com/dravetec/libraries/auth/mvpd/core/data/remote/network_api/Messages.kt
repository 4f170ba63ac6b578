/*
 * Carries two optional message strings decoded from JSON by kotlinx.serialization.
 */
package com.dravetec.libraries.auth.mvpd.core.data.remote.network_api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Absent keys leave their fields null instead of failing decoding.
 */
@Serializable
data class Messages(
    @SerialName("parental_ctrl_error") var parentalCtrlError: String? = null,
    @SerialName("network_error") var networkError: String? = null
)
