/*
 * Serializable, optional link targets per platform; each field is null when absent.
 */
package com.dravetec.libraries.auth.mvpd.core.data.remote.network_api

import kotlinx.serialization.Serializable

@Serializable
data class WeblinkUrl(
    var website: String? = null,
    var ios: String? = null,
    var android: String? = null
)
