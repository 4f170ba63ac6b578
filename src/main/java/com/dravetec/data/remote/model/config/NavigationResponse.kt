/*
 * Gson model pairing an optional micro app type with the request to navigate by.
 */
package com.dravetec.data.remote.model.config

import com.google.gson.annotations.SerializedName

data class NavigationResponse(
    @SerializedName("micro_app_type") val microAppType: String?,
    @SerializedName("request") val request: RequestResponse
)
