/*
 * Describes one named auth variant with a nullable list of EnvironmentResponse entries.
 */
package com.dravetec.data.remote.model.config

import com.google.gson.annotations.SerializedName

data class AuthVariantResponse(
    @SerializedName("name")
    val name: String?,
    @SerializedName("environments")
    val environments: List<EnvironmentResponse>?
)
