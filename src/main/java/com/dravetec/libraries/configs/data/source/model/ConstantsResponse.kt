/*
 * Models a serializable constants payload in which all four sections, and every value inside them,
 * default to null, so a document that omits any key still decodes and callers must handle the
 * missing cases.
 */
package com.dravetec.libraries.configs.data.source.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ConstantsResponse(
    val downloads: DownloadsResponse? = null,
    val notifications: NotificationsResponse? = null,
    val cache: CachingResponse? = null,
    val presentation: PresentationResponse? = null
) {
    @Serializable
    data class DownloadsResponse(
        val downloadedExpiration: Long? = null,
        val playedExpiration: Long? = null,
        val expiresInLabel: Long? = null
    )

    @Serializable
    data class NotificationsResponse(
        val maxNotifications: Int? = null,
        val maxNotificationsSmallScreen: Int? = null,
        val disappearDelay: Long? = null
    )

    @Serializable
    data class CachingResponse(
        @SerialName("maxStale")
        val responseCacheMaxStale: Long? = null,
        @SerialName("maxAge")
        val responseCacheMaxAge: Long? = null,
        @SerialName("onlineMaxAge")
        val responseCacheOnlineMaxAge: Long? = null
    )

    @Serializable
    data class PresentationResponse(
        val debouncerDelay: Long? = null
    )
}
