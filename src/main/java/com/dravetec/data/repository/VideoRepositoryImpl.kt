/*
 * Fetches a video's playback data from PlaybackSource and turns it into a domain VideoJson through
 * one Single chain. Transport errors are rethrown with a wrapping message. A successful HTTP
 * response has its body data tagged with the JWT response header. Any other status becomes an
 * error before VideoResponseMapper converts the result.
 */
package com.dravetec.data.repository

import com.dravetec.data.remote.PlaybackSource
import com.dravetec.data.remote.mapping.video.VideoResponseMapper
import com.dravetec.data.remote.model.video.request.VideoRequest
import com.dravetec.data.remote.model.video.response.PlaybackResponse
import com.dravetec.data.remote.model.video.response.VideoResponse
import com.dravetec.domain.model.video.VideoJson
import com.dravetec.domain.repository.VideoRepository
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.instrumentation.LogInstrumentation
import io.reactivex.rxjava3.core.Single
import retrofit2.Response

@Instrumented
class VideoRepositoryImpl(private val videoDataSource: PlaybackSource) : VideoRepository {

    override fun getVideo(endpoint: String, videoRequest: VideoRequest): Single<VideoJson> {
        // Only whether the token is present is logged, never its value.
        LogInstrumentation.v("AuthZ", "adobeShortMediaToken present: ${videoRequest.adobeShortMediaToken != null}")
        // onErrorReturn sits before the maps, so only errors from the request itself are wrapped
        // by wrapError; errors thrown while mapping pass through unwrapped.
        return videoDataSource.requestPlayback(endpoint, videoRequest)
            .onErrorReturn(::wrapError)
            .map(PlaybackResponseMapper::mapResponse)
            .map(VideoDomainMapper::toDomain)
    }

    private object PlaybackResponseMapper {
        fun mapResponse(it: Response<PlaybackResponse>) =
            if (it.isSuccessful) {
                // If the header is absent this is null, and bcAuthToken is set to null.
                val authToken = it.headers()["X-Amcn-Bc-Jwt"]
                // A null body or null data throws a NullPointerException, which the Single emits
                // as its error.
                it.body()?.data!!.copy(bcAuthToken = authToken)
            } else {
                // For example, status 404 with message "Not Found" gives "Loading video failed.
                // Error code 404 Not Found".
                throw Throwable("Loading video failed. Error code ${it.code()} ${it.message().orEmpty()}")
            }
    }

    private object VideoDomainMapper {
        fun toDomain(it: VideoResponse) = VideoResponseMapper().convert(it)
    }

    companion object {
        /**
         * It always throws, so the declared return type only fits onErrorReturn's signature; the
         * original error is kept as the cause.
         */
        private fun wrapError(throwable: Throwable): Response<PlaybackResponse> {
            throw Throwable("Loading video failed due to: ${throwable.localizedMessage}", throwable)
        }
    }
}
