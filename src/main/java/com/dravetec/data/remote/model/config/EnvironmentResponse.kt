/*
 * Describes one named environment: its alias and a nullable list of config URL entries read from
 * the config_urls key.
 */
package com.dravetec.data.remote.model.config

import com.google.gson.annotations.SerializedName

data class EnvironmentResponse(
    @SerializedName("name") val name: String?,
    @SerializedName("alias") val alias: String?,
    @SerializedName("config_urls") val configUrls: List<ConfigUrlsResponse>?
)
