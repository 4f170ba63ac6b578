/*
 * Gson model grouping constants into four nested sections; every section and every value inside is
 * nullable, so an absent JSON key deserializes to null.
 */
package com.dravetec.data.remote.model.config

import com.google.gson.annotations.SerializedName

data class ConstantsResponse(
    @SerializedName("downloads")
    val downloads: DownloadsResponse?,
    @SerializedName("notifications")
    val notifications: NotificationsResponse?,
    @SerializedName("cache")
    val cache: CachingResponse?,
    @SerializedName("presentation")
    val presentation: PresentationResponse?,
) {
    /**
     * Here each JSON key matches its property name, so the annotations only pin names against
     * renaming.
     */
    data class DownloadsResponse(
        @SerializedName("downloadedExpiration")
        val downloadedExpiration: Long?,
        @SerializedName("playedExpiration")
        val playedExpiration: Long?,
        @SerializedName("expiresInLabel")
        val expiresInLabel: Long?,
    )

    data class NotificationsResponse(
        @SerializedName("maxNotifications")
        val maxNotifications: Int?,
        @SerializedName("maxNotificationsSmallScreen")
        val maxNotificationsSmallScreen: Int?,
        @SerializedName("disappearDelay")
        val disappearDelay: Long?,
    )

    /**
     * Properties carry a responseCache prefix the JSON keys lack; the annotations bridge that
     * difference.
     */
    data class CachingResponse(
        @SerializedName("maxStale")
        val responseCacheMaxStale: Long?,
        @SerializedName("maxAge")
        val responseCacheMaxAge: Long?,
        @SerializedName("onlineMaxAge")
        val responseCacheOnlineMaxAge: Long?,
    )

    /**
     * A missing presentation object leaves the whole section, not just the delay, null.
     */
    data class PresentationResponse(
        @SerializedName("debouncerDelay")
        val debouncerDelay: Long?,
    )
}
