/*
 * Describes the metadata block of a casting request. Gson writes each field under its annotated
 * key, so deviceId appears as device_id in the JSON.
 */
package com.dravetec.casting.model

import com.google.gson.annotations.SerializedName

data class CastingMetadata(
    @SerializedName("isLive")
    val isLive	:	Boolean,

    @SerializedName("authData")
    val authData: CastingAuthData?,

    @SerializedName("device_id")
    val deviceId	:	String?,

    @SerializedName("networkCode")
    val networkCode	:	String?,

    @SerializedName("tenant")
    val tenant	:	String?,

    @SerializedName("platform")
    val platform	:	String?,
)
