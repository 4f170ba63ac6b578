/*
 * Wraps the parsed config; requestedDate and buildVersion lack SerializedName, so Gson matches
 * their field names.
 */
package com.dravetec.data.remote.model.config

import com.google.gson.annotations.SerializedName

data class RemoteAppConfigurationResponse(
    var requestedDate: Long,
    var buildVersion: String,
    @SerializedName("config") val config: ConfigResponse
)
