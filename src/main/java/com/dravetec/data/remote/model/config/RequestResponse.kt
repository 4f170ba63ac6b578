/*
 * Gson model holding the nullable endpoint that a navigation request targets.
 */
package com.dravetec.data.remote.model.config

import com.google.gson.annotations.SerializedName

data class RequestResponse(
    @SerializedName("endpoint") val endpoint: String?
)
