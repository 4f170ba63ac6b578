/*
 * Gson maps a watch-list reply onto these nested classes: the envelope carries status and success,
 * and its data holds profile ids plus attribute entries keyed by string.
 */
package com.dravetec.data.remote.model.watchlist

import com.google.gson.annotations.SerializedName

/**
 * When the success key is missing, success reads false, because it is a non-null Boolean.
 */
data class WatchListResponse(
    @SerializedName("status")
    val status: Int?,
    @SerializedName("success")
    val success: Boolean = false,
    @SerializedName("data")
    val data: DataResponse?
) {
    /**
     * attributeData keeps JSON object keys as map keys, and each value becomes an AttributeData.
     */
    data class DataResponse(
        @SerializedName("accountId")
        val accountId: String?,
        @SerializedName("profileId")
        val profileId: String?,
        @SerializedName("serviceId")
        val serviceId: String?,
        @SerializedName("attributeType")
        val attributeType: String?,
        @SerializedName("dateCreated")
        val dateCreated: Long?,
        @SerializedName("dateUpdated")
        val dateUpdated: Long?,
        @SerializedName("attributeData")
        val attributeData: Map<String?, AttributeData?>?
    ) {
        data class AttributeData(
            @SerializedName("type")
            val type: String?,
            @SerializedName("eventTime")
            val eventTime: Long?,
            @SerializedName("transcatonId")
            val transcatonId: Int?
        )
    }
}
