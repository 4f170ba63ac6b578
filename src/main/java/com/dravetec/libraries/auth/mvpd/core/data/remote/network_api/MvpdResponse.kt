/*
 * Holds a decoded MVPD response: a success flag, an optional message, and the list read from the
 * JSON "data" key.
 */
package com.dravetec.libraries.auth.mvpd.core.data.remote.network_api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MvpdResponse(
    var success: Boolean,
    var msg: String? = null,
    @SerialName("data") var mvpdList: List<MvpdEntity>? = null
)
