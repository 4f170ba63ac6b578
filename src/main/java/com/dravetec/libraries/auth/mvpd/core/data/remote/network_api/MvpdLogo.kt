/*
 * Holds logo variants for white and dark backgrounds; a missing key leaves that side null.
 */
package com.dravetec.libraries.auth.mvpd.core.data.remote.network_api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MvpdLogo(
    @SerialName("bg_white") val bgWhite: LogoBySize? = null,
    @SerialName("bg_dark") val bgDark: LogoBySize? = null
)
