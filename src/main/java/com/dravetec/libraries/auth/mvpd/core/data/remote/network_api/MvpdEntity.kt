/*
 * Holds one provider entry decoded from JSON with kotlinx.serialization, with @SerialName mapping
 * snake_case keys onto properties.
 */
package com.dravetec.libraries.auth.mvpd.core.data.remote.network_api

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only weblinkUrl has no default, so decoding throws when weblink_url is absent, while other
 * missing keys become null; email_collection lands in emailCapture.
 */
@Serializable
data class MvpdEntity(
    val shortname: String? = null,
    @SerialName("display_name") val displayName: String? = null,
    val logo: MvpdLogo? = null,
    @SerialName("preferred_provider") val preferredProvider: Boolean? = null,
    @SerialName("sub_upgradable") val subUpgradable: Boolean? = null,
    @SerialName("weblink_url") val weblinkUrl: WeblinkUrl,
    val messages: Messages? = null,
    val scenario: String? = null,
    @SerialName("concurrency_monitoring") val concurrencyMonitoring: Boolean? = null,
    @SerialName("email_collection") val emailCapture: Boolean? = null
)
