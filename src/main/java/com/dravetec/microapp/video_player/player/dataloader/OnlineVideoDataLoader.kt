/*
 * Loads a playable video in stages. It fetches the content manifest, maps it into a
 * VideoPlayerModel and reports its metadata. It then uses the user's sign-in state to decide
 * whether playback may start and, if so, requests the video payload with ad parameters and an
 * optional token. Each network step is an RxJava chain turned into a suspend function through
 * suspendCancellableCoroutine, and results are delivered on the main thread. The manifest and
 * payload steps each keep one pending continuation and one disposable, so starting a step again
 * cancels the earlier caller and drops its request. Failures come back as VideoLoadingError values
 * rather than thrown exceptions.
 */
package com.dravetec.microapp.video_player.player.dataloader

import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import com.dravetec.core.auth.model2.MvpdUser
import com.dravetec.core.mapping.DtoMapper
import com.dravetec.core.message.AmcnResources
import com.dravetec.core.utils.AppLogger
import com.dravetec.data.remote.model.video.request.AdTags
import com.dravetec.data.remote.model.video.request.VideoRequest
import com.dravetec.domain.usecase.VideoUseCase
import com.dravetec.libraries.content_compiler.data.models.ContentItem
import com.dravetec.libraries.content_compiler.domain.LoadContentUseCase
import com.dravetec.microapp.video_player.aps.APSManager
import com.dravetec.microapp.video_player.aps.ApsDataProvider
import com.dravetec.microapp.video_player.model.VideoData
import com.dravetec.microapp.video_player.model.VideoPlayerModel
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import org.koin.core.component.inject
import kotlin.coroutines.resume

class OnlineVideoDataLoader() : VideoDataLoader() {

    private val loadVideoUseCase: VideoUseCase by inject()
    private val dataMapper: DtoMapper<ContentItem, VideoPlayerModel> by inject()
    private val apsManager: APSManager by inject()
    private val amcnResources: AmcnResources by inject()

    /**
     * Kept so that a repeated manifest request can dispose the previous subscription, and so that
     * cancelling the waiting coroutine can dispose it too.
     */
    private var loadContentDisposable: Disposable? = null

    /**
     * The coroutine waiting for the current manifest; a new loadPlayerManifest call cancels it, so
     * only the latest caller receives a result.
     */
    private var loadContentContinuation: CancellableContinuation<VideoLoadingResult>? = null

    /**
     * Same pairing as the manifest fields, used for the payload request made in loadVideo.
     */
    private var loadVideoDisposable: Disposable? = null

    private var loadVideoContinuation: CancellableContinuation<VideoLoadingResult>? = null

    /**
     * The cast after the error check holds because loadPlayerManifest only resumes with a success
     * or an error. The previously-watched check runs on the mapped model before any analytics
     * event or payload request.
     */
    override suspend fun loadVideoData(contentID: String, contentType: String, videoLoaderId: String): VideoLoadingResult {
        val result = loadPlayerManifest(contentID, contentType, videoLoaderId)
        if (result is VideoLoadingError) {
            return result
        }
        val videoPlayerModel = (result as VideoLoadingSuccess).videoPlayerModel

        checkIfPreviouslyWatched(videoPlayerModel)

        return loadVideoFromPlaybackService(videoPlayerModel)
    }

    /**
     * Reloads the video without fetching the video manifest.
     */
    suspend fun reloadVideoFromPlaybackService(videoPlayerModel: VideoPlayerModel): VideoLoadingResult {
        // Unlike loadVideoData, this sends no metadata event and skips the previously-watched
        // check. A model without a video request URL still ends in a VideoLoadingError from
        // loadVideo.
        val isAuthenticationRequired = isVideoRequiresAuthentication(videoPlayerModel)
        return when {
            // Signed-in users always get the payload; a token is requested only when the current
            // user is an MvpdUser.
            isUserAuthenticated() -> {
                loadVideo(videoPlayerModel, authenticationRepository.getCurrentUser() is MvpdUser)
            }

            // Reached once the first check has failed: a video that needs authentication stops
            // here with AuthenticationRequired, and no request is made.
            isUserAuthenticated() || isAuthenticationRequired -> {
                AuthenticationRequired
            }

            else -> {
                // A video that needs no authentication, for a user who is not signed in, is
                // requested without a token.
                loadVideo(videoPlayerModel, false)
            }
        }
    }

    /**
     * This is the first step in loading video content. If a video is in the process of being loaded, we will dispose the request(s) and request again.
     */
    private suspend fun loadPlayerManifest(contentID: String, contentType: String, videoLoaderId: String?): VideoLoadingResult {
        // The handler reads the field when cancellation happens, so it disposes whichever manifest
        // subscription is current at that moment.
        return suspendCancellableCoroutine { continuation ->
            continuation.invokeOnCancellation {
                safelyDispose(loadContentDisposable)
            }
            // Dispose of any existing calls
            loadContentContinuation?.cancel()
            // The previous continuation is cancelled first, so a superseded caller gets a
            // CancellationException instead of waiting forever. The new one is stored before its
            // request starts.
            loadContentContinuation = continuation
            safelyDispose(loadContentDisposable)
            // The fetch runs on the io scheduler and the DTO-to-model mapping on the computation
            // scheduler. The continuation is resumed on the main thread.
            loadContentDisposable = loadContentUseCase
                .execute(
                    LoadContentUseCase.ContentParams.ofContentUrl(contentID, videoLoaderId, contentType)
                )
                .subscribeOn(Schedulers.io()).observeOn(Schedulers.computation())
                .map { dataMapper.convert(it) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        // The isActive check skips resuming a continuation that was already
                        // cancelled by a newer call or by its own caller.
                        if (continuation.isActive) continuation.resume(VideoLoadingSuccess(it))
                    },
                    {
                        AppLogger.error(OnlineVideoDataLoader::class.java.simpleName, "::video-player module loading failed: ${it.localizedMessage}")
                        // Errors, including exceptions thrown by the mapper, are returned as a
                        // value, so callers branch on the result type instead of catching.
                        if (continuation.isActive) continuation.resume(VideoLoadingError(it))
                    }
                )
        }
    }

    /**
     * At this step, we have the full manifest for the video we want to play. We will now load the video payload and the APS bids.
     */
    private suspend fun loadVideo(videoPlayerModel: VideoPlayerModel, isMvpd: Boolean): VideoLoadingResult {
        // The playback-started event fires before bids or a token are fetched, so it is sent even
        // when a later step fails.
        sendVideoStreamRequestedEvent()
        val videoData = videoPlayerModel.videoData
        //First, get the current APS bids
        val apsBids = getApsBids(videoData, videoPlayerModel)

        // Stays null for non-MVPD loads, and the request body then carries no short media token.
        var adobeToken: String? = null
        if (isMvpd) {
            //Get new Adobe token
            when (val adobeTokenResponse = loadAdobeToken(
                videoPlayerModel.metadata?.videoId ?: "",
                videoPlayerModel.metadata?.title ?: "",
                videoPlayerModel.videoData?.rating ?: ""
            )) {
                is AdobeTokenLoadingSuccess -> {
                    adobeToken = adobeTokenResponse.token
                }

                is AdobeTokenLoadingError -> {
                    // A token failure ends the load before the payload request, so no subscription
                    // is created.
                    return VideoLoadingError(adobeTokenResponse.error)
                }
            }
        }

        return suspendCancellableCoroutine { continuation ->

            val videoRequestUrl = videoPlayerModel.videoData?.videoRequestUrl

            // A missing URL resumes at once with a localized error. This happens before the
            // cancellation handler is set and before the stored continuation is replaced, so an
            // earlier pending payload request keeps running.
            if (videoRequestUrl == null) {
                AppLogger.error(OnlineVideoDataLoader::class.java.simpleName, "video url is null!")
                val error = Exception(amcnResources.getTitleM15("can_not_load_video_error"))
                continuation.resume(VideoLoadingError(error))
                return@suspendCancellableCoroutine
            }

            continuation.invokeOnCancellation {
                safelyDispose(loadVideoDisposable)
            }
            // Dispose of any existing calls
            loadVideoContinuation?.cancel()
            // Same replacement order as the manifest step: the older caller is cancelled, then its
            // subscription is disposed.
            loadVideoContinuation = continuation
            safelyDispose(loadVideoDisposable)

            // The body combines the token, the APS bid string and the live flag. The response is
            // not mapped; it is stored on the model as is.
            loadVideoDisposable = loadVideoUseCase
                .execute(VideoUseCase.VideoParams(videoRequestUrl, createVideoRequestBody(adobeToken, apsBids, videoPlayerModel.metadata?.isLive)))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        // The model passed in is mutated and returned, so any caller already
                        // holding it also sees the payload.
                        videoPlayerModel.videoJson = it
                        if (continuation.isActive) continuation.resume(VideoLoadingSuccess(videoPlayerModel))
                    },
                    {
                        AppLogger.error(OnlineVideoDataLoader::class.java.simpleName, "::video-payload loading failed: ${it.localizedMessage}")
                        if (continuation.isActive) continuation.resume(VideoLoadingError(it))
                    }
                )
        }
    }

    /**
     * Reports the loaded metadata to analytics and continues with the video loading flow.
     */
    private suspend fun loadVideoFromPlaybackService(videoPlayerModel: VideoPlayerModel): VideoLoadingResult {
        // The analytics event is sent only when metadata exists; the loading decision that follows
        // does not depend on it.
        videoPlayerModel.metadata?.let { sendVideoDataLoaded(it) }
        return chooseVideoLoadingFlow(videoPlayerModel)
    }

    /** Sends the video metadata to analytics */
    private fun sendVideoDataLoaded(metadata: AnalyticsMetadataModel) {
        analytics.trackClickEvent(metadata)
    }

    private fun sendVideoStreamRequestedEvent() {
        analytics.onPlaybackStarted()
    }

    /** Chooses how the video is loaded, based on the user's authentication state */
    private suspend fun chooseVideoLoadingFlow(videoPlayerModel: VideoPlayerModel): VideoLoadingResult {
        // Same decision as reloadVideoFromPlaybackService: signed-in users load, and users who are
        // not signed in load only videos that need no authentication.
        val isVideoPremium = isVideoRequiresAuthentication(videoPlayerModel)
        return when {
            isUserAuthenticated() -> {
                loadVideo(videoPlayerModel, authenticationRepository.getCurrentUser() is MvpdUser)
            }

            isUserAuthenticated() || isVideoPremium -> {
                AuthenticationRequired
            }

            else -> {
                loadVideo(videoPlayerModel, false)
            }
        }
    }

    /**
     * hasClient receives the metadata's live flag and is sent as useRawSeparator; a null value is
     * passed through unchanged.
     */
    private fun createVideoRequestBody(adobeToken: String?, apsBids: String, hasClient: Boolean?): VideoRequest {

        // hba is true only for an MvpdUser whose hbaStatus is set; any other user, or no user,
        // sends false.
        val isHbaEnabled = when (val user = authenticationRepository.getCurrentUser()) {
            is MvpdUser -> {
                user.hbaStatus
            }

            else -> {
                false
            }
        }
        // The player size is fixed at 1920 by 1080 for every request. The url comes from the
        // channel alias and can be null.
        return VideoRequest(
            adobeShortMediaToken = adobeToken,
            hba = isHbaEnabled,
            adtags = AdTags(
                useRawSeparator = hasClient,
                0,
                mode = "on-demand",
                amznParams = apsBids,
                lat = 0,
                url = remoteConfig.channel?.alias,
                playerWidth = 1920,
                playerHeight = 1080,
                rokuParams = "string"
            ),
        )
    }

    /**
     * Returns an empty string when APS is not allowed, so amznParams in the request body is never
     * null. A null live flag counts as not live.
     */
    private suspend fun getApsBids(videoData: VideoData?, videoPlayerModel: VideoPlayerModel): String {
        if (apsManager.isApsAllowed(videoPlayerModel.metadata?.isLive ?: false)) {
            AppLogger.debug(OnlineVideoDataLoader::class.java.simpleName, ":: Aps passed validate")
            val apsBids =
                apsManager.getBids(buildApsData(videoPlayerModel, videoData), videoPlayerModel.metadata?.isLive ?: false)
            AppLogger.debug(OnlineVideoDataLoader::class.java.simpleName, ":: Aps bids received from Amazon: $apsBids")
            return apsBids
        } else {
            AppLogger.error(OnlineVideoDataLoader::class.java.simpleName, ":: Aps was not validated for this application and/or user.")
        }
        return ""
    }

    /**
     * When metadata or videoData is missing, length falls back to 0 and rating to an empty string,
     * while contentType, genres and premiereDate stay null.
     */
    private fun buildApsData(videoPlayerModel: VideoPlayerModel, videoData: VideoData?): ApsDataProvider {
        return with(videoPlayerModel) {
            // The live flag is passed as getVideoID's isMovie argument.
            ApsDataProvider(
                id = getVideoID(metadata?.isLive ?: false, videoPlayerModel, videoData),
                rating = videoData?.rating ?: "",
                length = metadata?.duration ?: 0,
                category = "IAB24",
                contentLanguage = getContentLanguage(metadata?.isLive),
                contentType = metadata?.contentType,
                genres = metadata?.genres,
                premiereDate = metadata?.premiereDate
            )
        }
    }

    private fun getContentLanguage(isMovie: Boolean?): String {
        return if (isMovie == true) {
            DEFAULT_CONTENT_LANGUAGE
        } else {
            DEFAULT_CONTENT_LANGUAGE
        }
    }

    /**
     * For a true flag, the id is the metadata nid as text, which is the text null when metadata is
     * absent. Otherwise it is the video id from the videoData properties, or null.
     */
    private fun getVideoID(
        isMovie: Boolean,
        videoPlayerModel: VideoPlayerModel,
        videoData: VideoData?
    ): String? {
        return if (isMovie) {
            videoPlayerModel.metadata?.nid.toString()
        } else {
            videoData?.properties?.videoId
        }
    }

    companion object {
        /**
         * Language code placed into the APS data.
         */
        private const val DEFAULT_CONTENT_LANGUAGE = "en"
    }
}
