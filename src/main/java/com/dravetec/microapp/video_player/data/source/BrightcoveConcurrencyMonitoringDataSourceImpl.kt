/*
 * Calls the Brightcove concurrency monitoring API through the Retrofit model held by the
 * GsonApiClient base, turning the raw access token into a bearer header on every call. Listing
 * sessions, sending heartbeats and deleting a session all use this same header scheme. Heartbeats
 * send the video id in a one-entry body. Deletion returns nothing and only logs the response.
 */
package com.dravetec.microapp.video_player.data.source

import com.dravetec.core.utils.AppLogger
import com.dravetec.data.GsonApiClient
import com.dravetec.microapp.video_player.data.api.BrightcoveConcurrencyMonitoringApi
import com.dravetec.microapp.video_player.data.model.response.bc.HeartbeatResponse
import com.dravetec.microapp.video_player.data.model.response.bc.Session
import retrofit2.Response

class BrightcoveConcurrencyMonitoringDataSourceImpl(
    baseUrl: String,
    loggingEnabled: Boolean,
) : GsonApiClient<BrightcoveConcurrencyMonitoringApi>(baseUrl = baseUrl, allowLoggingRequests = loggingEnabled),
    BrightcoveConcurrencyMonitoringDataSource {
    override suspend fun getActiveSessions(
        userId: String,
        accessToken: String,
    ): List<Session> {
        // A token "abc" is sent as "Bearer abc"; the space comes from the string template, so
        // BEARER must not end in a space.
        return apiModel.getActiveSessions(userId, "$BEARER $accessToken")
    }

    override suspend fun heartbeat(
        userId: String,
        accessToken: String,
        videoId: String,
    ): Response<HeartbeatResponse> {
        return apiModel.heartbeat(userId, "$BEARER $accessToken", mapOf(VIDEO_ID_BODY_KEY to videoId))
    }

    override suspend fun stopSession(
        userId: String,
        accessToken: String,
        videoId: String,
    ) {
        // The response is only logged, so callers never see its status.
        val response = apiModel.deleteSession(userId, "$BEARER $accessToken")
        AppLogger.debug(
            BrightcoveConcurrencyMonitoringDataSourceImpl::class.java.simpleName,
            "session stop - $response",
        )
    }

    override fun getApiClass(): Class<BrightcoveConcurrencyMonitoringApi> = BrightcoveConcurrencyMonitoringApi::class.java

    private companion object {
        private const val VIDEO_ID_BODY_KEY = "video"
        private const val BEARER = "Bearer"
    }
}
