/*
 * Keeps a playback session alive by sending heartbeat requests through the data source and
 * remembering the session id from the latest reply so that stop can close that session. heartbeat
 * loops by calling itself after a delay for as long as the server answers successfully. A 403 ends
 * the loop, and its error body is parsed and reported to analytics. Any other failure ends the
 * loop without reporting. checkIfPlaybackIsBlocked sends a single heartbeat and returns whether a
 * 403 came back, with a message for display. Every heartbeat overwrites sessionId, so stop acts
 * only if the most recent reply carried a sid.
 */
package com.dravetec.microapp.video_player.data.repository

import com.dravetec.core.analytics.AnalyticsTracker
import com.dravetec.core.message.AmcnResources
import com.dravetec.core.utils.AppLogger
import com.dravetec.microapp.video_player.data.model.response.bc.ConcurrencyErrorResponse
import com.dravetec.microapp.video_player.data.model.response.bc.HeartbeatResponse
import com.dravetec.microapp.video_player.data.source.BrightcoveConcurrencyMonitoringDataSource
import com.dravetec.microapp.video_player.di.VideoPlayerKoinComponent
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.delay
import org.koin.core.component.inject
import retrofit2.Response

class BrightcoveConcurrencyMonitoringRepositoryImpl(
    private val concurrencyMonitoringDataSource: BrightcoveConcurrencyMonitoringDataSource,
) : BrightcoveConcurrencyMonitoringRepository, VideoPlayerKoinComponent {
    private var sessionId: String? = null

    private val resources: AmcnResources by inject()
    private val analytics: AnalyticsTracker by inject()

    override suspend fun heartbeat(accountId: String?, videoId: String?, token: String?) {
        val response = concurrencyMonitoringDataSource.heartbeat(accountId, videoId, token)

        // Retrofit gives a null body for non-success responses, so a failed heartbeat clears
        // sessionId and a later stop sends nothing.
        sessionId = response.body()?.sid

        AppLogger.debug(
            BrightcoveConcurrencyMonitoringRepositoryImpl::class.java.simpleName,
            ":: concurrency - " + response,
        )

        if (response.isSuccessful) {
            // This is the loop. Each successful reply schedules the next heartbeat, which runs
            // until a failure or until the calling coroutine is cancelled.
            delayAndHeartbeatRequest(response, accountId, videoId, token)
        } else {
            if (response.code() == CONCURRENCY_ERROR_CODE) {
                val errorResponse = parseErrorResponse(response)
                setConcurrencyErrorEvent(errorResponse)
            }
        }
    }

    override suspend fun checkIfPlaybackIsBlocked(
        accountId: String?,
        videoId: String?,
        token: String?,
    ): Pair<Boolean, String?> {
        val response = concurrencyMonitoringDataSource.heartbeat(accountId, videoId, token)

        sessionId = response.body()?.sid

        AppLogger.debug(
            BrightcoveConcurrencyMonitoringRepositoryImpl::class.java.simpleName,
            ":: concurrency - " + response,
        )

        // Only a 403 counts as blocked. Any other failure returns the same pair as success,
        // (false, null).
        return if (response.isSuccessful) {
            false to null
        } else {
            if (response.code() == CONCURRENCY_ERROR_CODE) {
                val errorResponse = parseErrorResponse(response)
                setConcurrencyErrorEvent(errorResponse)
                true to getErrorMessage(errorResponse)
            } else {
                false to null
            }
        }
    }

    override suspend fun stop(accountId: String?, videoId: String?) {
        // The value is copied to a local so the null check and the stopSession call use the same
        // value.
        val currentSessionId = sessionId
        if (currentSessionId != null) {
            concurrencyMonitoringDataSource.stopSession(accountId, videoId, currentSessionId)
            sessionId = null
        }
    }

    /**
     * Prefers the locally configured description stored under key 429 over the server's message.
     * If neither exists, it returns an empty string rather than null.
     */
    private fun getErrorMessage(errorResponse: ConcurrencyErrorResponse?) =
        (resources.getErrorDescription(429)?.message
            ?: errorResponse?.error?.message) ?: ""

    private suspend fun delayAndHeartbeatRequest(
        response: Response<HeartbeatResponse>?,
        accountId: String?,
        videoId: String?,
        token: String?,
    ) {
        val heartbeatInterval: Long? = response?.body()?.heartbeatInterval
        // The interval is passed to delay, which takes milliseconds. When the body has no
        // interval, 60000 ms is used.
        val delayTimeMillis = heartbeatInterval ?: TimeUnit.MINUTES.toMillis(1)
        delay(delayTimeMillis)
        heartbeat(accountId, videoId, token)
    }

    private fun parseErrorResponse(response: Response<HeartbeatResponse>): ConcurrencyErrorResponse? {
        // A missing error body becomes an empty string, which Gson parses to null. Malformed JSON
        // is caught below, so callers get null in both cases.
        val errorResponseJson = response.errorBody()?.string() ?: ""
        return try {
            Gson().fromJson(errorResponseJson, ConcurrencyErrorResponse::class.java)
        } catch (e: JsonSyntaxException) {
            null
        }
    }

    private fun setConcurrencyErrorEvent(errorResponse: ConcurrencyErrorResponse?) {
        // Nothing is tracked when parsing failed or the body had no error object. The event's
        // first argument is always the string "403".
        errorResponse?.error?.let {
            sendConcurrencyError(CONCURRENCY_ERROR_CODE.toString(), it.message, it.code)
        }
    }

    private fun sendConcurrencyError(code: String, message: String?, errorCode: String?) {
        analytics.trackCustomEvent(code, message, errorCode)
    }

    private companion object {
        /**
         * The only HTTP status that is treated as a concurrency block.
         */
        private const val CONCURRENCY_ERROR_CODE = 403
    }
}
