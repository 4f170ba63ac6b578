/*
 * Carries up to four logo strings, one per pixel height, decoded from JSON by
 * kotlinx.serialization.
 */
package com.dravetec.libraries.auth.mvpd.core.data.remote.network_api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Any size key missing from the JSON stays null.
 */
@Serializable
data class LogoBySize(
    @SerialName("height_40px") var height40px: String? = null,
    @SerialName("height_60px") var height60px: String? = null,
    @SerialName("height_80px") var height80px: String? = null,
    @SerialName("height_120px") var height120px: String? = null
)
