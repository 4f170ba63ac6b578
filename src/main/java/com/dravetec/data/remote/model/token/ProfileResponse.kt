/*
 * Maps profile JSON by key. All three fields are nullable, so callers must handle absent values.
 */
package com.dravetec.data.remote.model.token

import com.google.gson.annotations.SerializedName

data class ProfileResponse(
    @SerializedName("profileId")
    val profileId: Int?,
    @SerializedName("profileName")
    val profileName: String?,
    @SerializedName("serviceId")
    val serviceId: String?,
)
