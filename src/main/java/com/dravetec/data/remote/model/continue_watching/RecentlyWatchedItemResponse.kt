/*
 * Holds one recently watched video entry that Gson fills from JSON, with each field bound by its
 * SerializedName key.
 */
package com.dravetec.data.remote.model.continue_watching

import com.google.gson.annotations.SerializedName

/**
 * Only seriesId is nullable; the JSON key externalId maps to the property externalID, which
 * differs in letter case.
 */
data class RecentlyWatchedItemResponse(
    @SerializedName("externalId") val externalID: String,
    @SerializedName("idType") val idType: String,
    @SerializedName("serviceId") val serviceId: String,
    @SerializedName("seriesId") val seriesId: String?,
    @SerializedName("videoId") val videoId: String,
    @SerializedName("duration") val duration: Long,
    @SerializedName("position") val position: Long,
    @SerializedName("timestamp") val timestamp: Long
)
