/*
 * Channel entry from config; property names differ from the JSON keys, e.g. "networkFullname"
 * fills fullName and "serviceId" fills serviceID, and every field is nullable.
 */
package com.dravetec.data.remote.model.config

import com.google.gson.annotations.SerializedName

data class ChannelResponse(
    @SerializedName("networkFullname")
    val fullName: String?,
    @SerializedName("networkAlias")
    val alias: String?,
    @SerializedName("serviceId")
    val serviceID: String?,
    @SerializedName("serviceGroupId")
    val serviceGroupID: String?,
    @SerializedName("networkBranding")
    val networkBranding: NetworkBrandingResponse?,
)
