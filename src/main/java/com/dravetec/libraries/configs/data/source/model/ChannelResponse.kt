/*
 * Describes a channel decoded from JSON, with network names, service ids and nested branding.
 */
package com.dravetec.libraries.configs.data.source.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so absent keys decode without error.
 */
@Serializable
data class ChannelResponse(
    @SerialName("networkFullname") val fullName: String? = null,
    @SerialName("networkAlias") val alias: String? = null,
    @SerialName("serviceId") val serviceID: String? = null,
    @SerialName("serviceGroupId") val serviceGroupID: String? = null,
    val networkBranding: NetworkBrandingResponse? = null
)
