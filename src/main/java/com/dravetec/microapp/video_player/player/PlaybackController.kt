package com.dravetec.microapp.video_player.player

import android.content.Context
import android.media.MediaDrm
import android.media.UnsupportedSchemeException
import android.support.v4.media.session.PlaybackStateCompat
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.dravetec.core.ads.AdsPlayer
import com.dravetec.core.ads.PlaybackState
import com.dravetec.core.analytics.model.AdBreakPosition
import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import com.dravetec.core.config.LocalAppConfig
import com.dravetec.core.extensions.isNetworkConnected
import com.dravetec.core.message.MessagesProvider
import com.dravetec.core.utils.AppLogger
import com.dravetec.microapp.video_player.R
import com.dravetec.microapp.video_player.di.VideoPlayerKoinComponent
import com.dravetec.microapp.video_player.model.AdBreakInfo
import com.dravetec.microapp.video_player.model.VideoData
import com.dravetec.microapp.video_player.player.timeline.TimelineHelper
import com.dravetec.microapp.video_player.player.track.audio.AudioTrackController
import com.dravetec.microapp.video_player.player.track.text.CaptionsController
import com.brightcove.iabparser.vast.Ad
import com.brightcove.iabparser.vast.Creative
import com.brightcove.iabparser.vast.IFrameResource
import com.brightcove.iabparser.vast.Linear
import com.brightcove.player.Constants
import com.brightcove.player.controller.NoSourceFoundException
import com.brightcove.player.display.ExoPlayerVideoDisplayComponent
import com.brightcove.player.event.Emits
import com.brightcove.player.event.Event
import com.brightcove.player.event.EventEmitter
import com.brightcove.player.event.ListensFor
import com.brightcove.player.view.BaseVideoView
import com.brightcove.ssai.ad.AdPod
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.HttpDataSource
import org.koin.core.component.inject
import java.util.concurrent.TimeUnit

/**
 * Bridges player events to the video and ad callbacks and to the media session. setup must be
 * called before the other methods have any effect, and release detaches everything.
 */
@Suppress("TooManyFunctions")
@Emits(events = ["mediaSessionSetMetadata", "mediaSessionNewState"])
@ListensFor(
    events = [
        "mediaSessionPlay",
        "mediaSessionPause",
        "mediaSessionFastForward",
        "mediaSessionRewind",
        "mediaSessionStop",
        "mediaSessionSeekTo",
    ],
)
internal class PlaybackController : VideoPlayerKoinComponent {
    private val context: Context by inject()
    private val localAppConfig: LocalAppConfig by inject()
    private val timelineHelper: TimelineHelper by inject()
    private val captionsController: CaptionsController by inject()
    private val audioTrackController: AudioTrackController by inject()
    private val remoteAppConfig: RemoteAppConfig by inject()
    private val messagesProvider: MessagesProvider by inject()
    private val interactiveAdsManager: AdsPlayer by inject()

    private var videoDuration: Long = 0L
    private var isLive: Boolean = false
    private var isVideoCompleted: Boolean = false
    private var shouldShowCredits: Boolean = true
    private var reloadRetryCounter: Int = 0
    private var hasUpNext: Boolean = false
    private var hasAds: Boolean = false
    private var firstPlay = false
    private var webView: WebView? = null
    private var interactiveAdFrame: ViewGroup? = null
    internal var videoView: BaseVideoView? = null
    private var eventEmitter: EventEmitter? = null
    private var metaData: VideoData? = null
    private var adBreaks: List<AdBreakInfo> = emptyList()
    private var currentAdBreakInfo: AdBreakInfo? = null

    var skipWatchedAds: Boolean = false

    internal var videoActionsCallback: VideoActionsCallback? = null
    private var adActionsCallback: AdActionsCallback? = null

    private val interactiveAdActionsCommands =
        object : AdsPlayer.AdCallback {
            override fun pausePlayback() {
                videoView?.pause()
            }

            // INVISIBLE hides the video but keeps its layout space.
            override fun pausePlaybackAndHideVideoView() {
                videoView?.pause()
                videoView?.visibility = View.INVISIBLE
            }

            override fun resumePlayback() {
                videoView?.start()
                videoView?.visibility = View.VISIBLE
            }
        }

    var isInitiallyBuffered = false

    internal interface VideoActionsCallback {
        fun onPlaybackErrorOccurred(errorText: String, error: Throwable?)
        fun onChangeLoadingState(isLoading: Boolean)
        fun onVideoReadyToPlay(videoDuration: Long, videoProgress: Long)
        fun onVideoStarted(
            videoProgress: Long,
            duration: Long,
            speed: Float = 0f,
            hasAds: Boolean,
            publishedAt: Long?,
            isLive: Boolean,
        )
        fun onVideoProgressUpdated(videoProgress: Long, videoDuration: Long, isFastForward: Boolean = false)
        fun onVideoPlayed(videoProgress: Long, videoDuration: Long)
        fun onVideoPaused(videoProgress: Long)
        fun onVideoCompleted()
        fun onVideoStopped(videoProgress: Long, duration: Long, isTrailerPlaying: Boolean = false)
        fun onBufferingStarted()
        fun onBufferingStopped()
        fun onVideoSourceSet()
        fun onCreditsStarted()
        fun onCaptionsReceived()
        fun onCaptionsStateChanged(isEnabled: Boolean)
        fun onSourceLoadingFailed()
    }

    internal interface AdActionsCallback {
        fun onAdBreakStarted(stitchedPosition: Long, positionType: AdBreakPosition, duration: Long)
        fun onAdStarted(
            positionType: AdBreakPosition,
            duration: Long,
            adTitle: String?,
            adInfo: AdBreakInfo?,
        )
        fun onAdResumed()
        fun onAdPaused()
        fun onAdCompleted()
        fun onAdErrorOccurred()
        fun onAdBreakCompleted()
        fun onAdMarkerCrossed(time: Float)
        fun onAdMarkersReceived(markers: List<Float>)
        fun onAdProgressUpdated(progressBarPlayheadPosition: Long, adProgress: Long, countDown: Long)
    }

    /**
     * Only the "innovid" and "branelio" frameworks are acted on, matched case-sensitively, and
     * only when an iFrame resource is present. Anything else is logged and ignored.
     */
    @Suppress("detekt.NestedBlockDepth")
    private fun handleInteractiveAdsForFrameworkType(
        adPlayerServiceName: String?,
        iFrameResource: IFrameResource?,
        adDuration: String,
    ) {
        AppLogger.debug(
            PlaybackController::class.java.simpleName,
            ":: handle interactive ads: $adPlayerServiceName $iFrameResource",
        )

        if (iFrameResource != null) {
            when (adPlayerServiceName) {
                "innovid" ->
                    interactiveAdsManager.setAdTargeting(
                        localAppConfig.advertisingID,
                        iFrameResource.text,
                        adDuration,
                    )

                "branelio" -> {
                    val adUrl = iFrameResource.text
                    interactiveAdsManager.loadAdUrl(adUrl)
                }
            }
        }
    }

    private fun markAdAsWatched(stitchedPosition: Long) {
        findAdBreakAt(stitchedPosition)?.let { adBreakInfo ->
            adBreakInfo.isActive = false
            adActionsCallback?.onAdMarkerCrossed(adBreakInfo.adBreakRelativeStartTime.toFloat())
        }
    }

    /**
     * A break matches when its absolute start lies within 500 ms either side of the given stitched
     * position, both ends inclusive. For example, 60_000 matches breaks starting from 59_500 to
     * 60_500. The first match in list order wins, and null means no break is near.
     */
    private fun findAdBreakAt(stitchedPosition: Long): AdBreakInfo? = adBreaks.find { adBreakInfo ->
        val shiftedAdBreakPosition = stitchedPosition.minus(SKIP_AD_TIME_SHIFT_MILLIS)
        val extendedAdBreakPosition = stitchedPosition.plus(SKIP_AD_TIME_SHIFT_MILLIS)

        adBreakInfo.adBreakAbsoluteStartTime in shiftedAdBreakPosition..extendedAdBreakPosition
    }

    /**
     * This covers network failures reported through HttpDataSourceException.reason. The helper
     * below covers those reported through ExoPlaybackException.errorCode. Both accept only
     * connection timeout or connection failed.
     */
    private fun isHttpDataSourceNetworkFailedException(exception: Exception?): Boolean = when (exception) {
        is HttpDataSource.HttpDataSourceException ->
            exception.reason == PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT ||
                exception.reason == PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED
        else -> false
    }

    private fun isSourceNotPlayableDueInternetConnection(exception: Exception?): Boolean =
        (exception as? ExoPlaybackException)
            ?.run {
                errorCode == PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_TIMEOUT ||
                    errorCode == PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED
            }
            ?: false

    private fun registerCaptionsReceivedListener() {
        videoView
            ?.eventEmitter
            ?.on("captionsLanguages") {
                // Only touches the injected controller so that it gets created.
                captionsController
                videoActionsCallback?.onCaptionsReceived()
            }
    }

    private fun registerBufferingEventHandler() {
        eventEmitter?.on("bufferingStarted") {
            // Only the first buffering is reported here. Rebuffering after playback is ready does
            // not reach the callback.
            if (!isInitiallyBuffered) {
                videoActionsCallback?.onBufferingStarted()
            }
        }
        // Only the first completion after setup or release does the one-time work. Later
        // completions only re-apply the caption state and handle a pending reload.
        eventEmitter?.on("bufferingCompleted") {
            if (!isInitiallyBuffered) {
                isInitiallyBuffered = true
                // This arms the didPlay handler so it reports onVideoStarted and registers the
                // media session handlers exactly once.
                firstPlay = true
                isVideoCompleted = false
                captionsController.setup(videoView, isLive)
                // The duration is read before onVideoReadyToPlay and the metadata emit, because
                // both use it.
                videoDuration = videoView?.durationLong ?: 0L
                videoActionsCallback?.let {
                    it.onVideoReadyToPlay(
                        videoDuration = videoDuration,
                        videoProgress = contentProgress,
                    )
                }
                timelineHelper.getAdBreaksOrNull()?.let {
                    adBreaks = it
                }
                sendMetadataForMediaSession()
                videoActionsCallback?.onBufferingStopped()
            }
            captionsController.apply {
                handleCaptionsState()
                restoreCaptionsState { isEnabled -> videoActionsCallback?.onCaptionsStateChanged(isEnabled) }
            }
            // A non-zero counter means tryToReloadVideo re-prepared the player, so playback has to
            // be restarted once buffering finishes. The counter goes back to 0 on the next
            // didPlay.
            if (reloadRetryCounter != 0) startOrResumePlayback()
            videoActionsCallback?.onChangeLoadingState(isLoading = false)
        }
        // Markers arrive as whole numbers and are passed on as floats. Receiving any marker list
        // marks the video as having ads.
        eventEmitter?.on("setMarkers") {
            val markerList = it.properties["markerList"] as List<Int>
            adActionsCallback
                ?.onAdMarkersReceived(markers = markerList.map { it.toFloat() })
            hasAds = true
        }
    }

    private fun registerAdEventsHandlers() {
        // A paused player is resumed so the ad break actually plays.
        eventEmitter?.on("adBreakStarted") {
            if (!isVideoPlaying) startOrResumePlayback()
            handleAdBreakStartedEventSending(it)
        }
        // The ad found here stays current until adCompleted. adProgress and skipCurrentAd depend
        // on it.
        eventEmitter?.on("adStarted") { event ->
            val linear = event.properties["vastLinear"] as Linear
            val stitchedPosition = (event.properties["stitchedPosition"] as Int).toLong()
            val adBreakInfo = timelineHelper.getAdInfoAt(stitchedPosition)
            currentAdBreakInfo = adBreakInfo

            adActionsCallback
                ?.let {
                    val duration = linear.durationAsPosition
                    val position =
                        AdBreakPosition.resolvePosition(
                            totalDuration = videoDuration,
                            currentPosition = contentProgress,
                            adDuration = duration,
                        )
                    it.onAdStarted(positionType = position, duration, event.properties["adId"] as? String, adBreakInfo)
                }
        }
        eventEmitter?.on("adProgress") { event ->
            val adBreakCountDown = timelineHelper.calculateAdBreakCountDown(event)
            val progressBarPlayheadPosition = event.properties["progressBarPlayheadPosition"] as Int
            val originalPlayheadPosition = event.properties["originalPlayheadPositionLong"] as Long

            // The progress is measured from the current ad's own start. For example, a playhead of
            // 125_000 with an ad start of 120_000 gives 5_000. It is 0 when no ad is current.
            val adProgress = currentAdBreakInfo?.let {
                originalPlayheadPosition - it.currentAd.adStartTime
            } ?: 0L

            adActionsCallback?.onAdProgressUpdated(
                progressBarPlayheadPosition = progressBarPlayheadPosition.toLong(),
                adProgress = adProgress,
                countDown = adBreakCountDown,
            )
        }
        eventEmitter?.on("adPaused") {
            adActionsCallback?.onAdPaused()
        }
        eventEmitter?.on("adResumed") {
            adActionsCallback?.onAdResumed()
        }
        eventEmitter?.on("adCompleted") {
            currentAdBreakInfo = null
            adActionsCallback?.onAdCompleted()
        }
        eventEmitter?.on("adBreakCompleted") {
            // A break is marked watched only in skip mode. Once inactive, it is skipped on later
            // passes and its marker is reported as crossed.
            if (skipWatchedAds) {
                markAdAsWatched((it.properties["adPod"] as AdPod).startTime)
            }
            adActionsCallback?.onAdBreakCompleted()
        }
    }

    @Suppress("detekt.MagicNumber")
    private fun registerErrorCallBacks() {
        eventEmitter?.on("error") {
            val errorException = it.properties["error"] as? Exception
            when {
                // Error code 1002 is handled by jumping to the default position and re-preparing,
                // without reporting an error.
                errorException is PlaybackException && errorException.errorCode == 1002 -> {
                    refreshLivestream()
                }

                else -> {
                    // When the event carries no message, one is built from the exception message
                    // and its cause's message, joined by a space.
                    val errorMessage = it.properties["errorMessage"] as? String ?: run {
                        val errorMessage = "${errorException?.message ?: ""}" +
                            " ${errorException?.cause?.message ?: ""}"
                        errorMessage
                    }
                    // A DRM error is reported only when the message is "onPlayerError" and the
                    // localized text mentions CryptoException. The checks below are independent,
                    // so one error can trigger several of them.
                    if (errorMessage == PLAYER_ERROR) {
                        if (errorException?.localizedMessage?.contains(CRYPTO_EXCEPTION) == true) {
                            videoActionsCallback?.onPlaybackErrorOccurred(
                                errorText = CRYPTO_EXCEPTION_TEXT,
                                error = errorException,
                            )
                        }
                    }

                    if (errorException is HttpDataSource.InvalidResponseCodeException) {
                        val code = errorException.responseCode

                        // A 403 or 404 response puts the UI into loading and signals
                        // onSourceLoadingFailed instead of showing error text.
                        if (code == SOURCE_FAILED_403 || code == SOURCE_FAILED_404) {
                            videoActionsCallback?.onChangeLoadingState(isLoading = true)
                            videoActionsCallback?.onSourceLoadingFailed()
                        }
                    }

                    if (errorException is NoSourceFoundException) {
                        videoActionsCallback?.onPlaybackErrorOccurred(
                            errorText = SOURCE_NOT_FOUND_EXCEPTION_TEXT,
                            error = errorException,
                        )
                    }
                    // This only shows loading. Retrying network failures is left to the
                    // sourceNotFound and sourceNotPlayable handlers.
                    if (isPlaybackFailedDueNetworkConnectionError(errorException)) {
                        if (!isVideoPlaying) {
                            videoActionsCallback?.onChangeLoadingState(isLoading = true)
                        }
                    }
                    AppLogger.errorWithThrowable(
                        PlaybackController::class.java.simpleName,
                        errorMessage,
                        errorException ?: Exception(errorMessage),
                    )
                }
            }
        }
        eventEmitter?.on("adError") {
            adActionsCallback?.onAdErrorOccurred()
        }
        eventEmitter?.on("sourceNotFound") {
            val errorText =
                messagesProvider.getLanguageMessages()?.getTitle("can_not_load_video_error") ?: "SOURCE NOT FOUND"
            handleUnrecoverablePlaybackError(errorText = errorText, event = it)
        }
        eventEmitter?.on("sourceNotPlayable") {
            val errorText =
                messagesProvider.getLanguageMessages()?.getTitle("can_not_load_video_error") ?: "SOURCE NOT PLAYABLE"
            handleUnrecoverablePlaybackError(errorText = errorText, event = it)
        }
    }

    /**
     * Network failures are retried while the counter is below 3 and the device reports a
     * connection. Counters 0, 1 and 2 each re-prepare the player and return without showing an
     * error. On the fourth failure, or when offline, the counter resets to 0 and the
     * internet-connection message is shown. Any other failure shows errorText at once.
     */
    private fun handleUnrecoverablePlaybackError(errorText: String, event: Event) {
        val exception = event.properties["error"] as? Exception
        val isNetworkConnectionError = isPlaybackFailedDueNetworkConnectionError(exception)

        val errorAlertMessage =
            if (isNetworkConnectionError) {
                if (reloadRetryCounter < MAX_RELOAD_RETRY_COUNTS && isNetworkConnected(context)) {
                    tryToReloadVideo()
                    reloadRetryCounter++
                    return
                } else {
                    reloadRetryCounter = 0
                    messagesProvider.getLanguageMessages()
                        ?.getTitleM15("internet_connection_error")
                        ?: context.getString(R.string.internet_connection_error)
                }
            } else {
                errorText
            }
        videoActionsCallback?.onPlaybackErrorOccurred(errorAlertMessage, exception ?: Exception(errorText))
        AppLogger.error(PlaybackController::class.java.simpleName, event.toString())
    }

    private fun isPlaybackFailedDueNetworkConnectionError(exception: Exception?): Boolean =
        isSourceNotPlayableDueInternetConnection(exception) ||
            isHttpDataSourceNetworkFailedException(exception)

    private fun tryToReloadVideo() {
        videoActionsCallback?.onChangeLoadingState(isLoading = true)
        (videoView?.videoDisplay as ExoPlayerVideoDisplayComponent).exoPlayer.prepare()
    }

    /**
     * The player seeks to the default position before prepare, so playback restarts there and not
     * at the stale position.
     */
    private fun refreshLivestream() {
        (videoView?.videoDisplay as ExoPlayerVideoDisplayComponent).exoPlayer.apply {
            seekToDefaultPosition()
            prepare()
        }
    }

    /**
     * This runs on every setSource, so each new source gets a fresh track selector. Multiple
     * adaptive selections are allowed. Video is capped at SD when Widevine reports an empty or
     * "Unprotected" current or maximum HDCP level. Any failure, including an unsupported Widevine
     * scheme, is only logged and the selector is left as it was.
     */
    private fun initHdcpFallback() {
        eventEmitter?.on("setSource") {
            (videoView?.videoDisplay as ExoPlayerVideoDisplayComponent?)?.setAllowHlsChunklessPreparation(false)
            var mediaDrm: MediaDrm? = null

            try {
                mediaDrm = MediaDrm(Constants.WIDEVINE_UUID)
                val parametersBuilder = DefaultTrackSelector.ParametersBuilder(context)
                parametersBuilder.setAllowMultipleAdaptiveSelections(true)
                val hdcpLevel = mediaDrm.getPropertyString("hdcpLevel")
                val maxHdcpLevel =
                    mediaDrm.getPropertyString("maxHdcpLevel")
                AppLogger.verbose(
                    PlaybackController::class.java.simpleName,
                    "HDCP Level: $hdcpLevel Max HDCP Level: $maxHdcpLevel",
                )
                if (TextUtils.isEmpty(hdcpLevel) ||
                    TextUtils.isEmpty(maxHdcpLevel) ||
                    "Unprotected" == hdcpLevel ||
                    "Unprotected" == maxHdcpLevel
                ) {
                    AppLogger.verbose(PlaybackController::class.java.simpleName, "Restricting rendition selection to SD")
                    parametersBuilder.setMaxVideoSizeSd()
                }

                val mTrackSelector = DefaultTrackSelector(context)
                mTrackSelector.parameters = parametersBuilder.build()
                (videoView?.videoDisplay as ExoPlayerVideoDisplayComponent).setTrackSelector(mTrackSelector)
            } catch (e: Exception) {
                when (e) {
                    is UnsupportedSchemeException -> {
                        AppLogger.error(
                            PlaybackController::class.java.simpleName,
                            "UnsupportedSchemeException: ${e.localizedMessage}",
                        )
                    }

                    else -> {
                        AppLogger.error(
                            PlaybackController::class.java.simpleName,
                            "An unexpected error occurred: ${e.localizedMessage}",
                        )
                    }
                }
            } finally {
                mediaDrm?.release()
            }
        }
    }

    private fun registerPlaybackStatesEventsHandlers() {
        eventEmitter?.on("readyToPlay") {
            AppLogger.debug(PlaybackController::class.java.simpleName, ":: READY_TO_PLAY")
        }
        eventEmitter?.on("didSetSource") {
            videoActionsCallback?.onVideoSourceSet()
            sendNewStateForMediaSession(PlaybackStateCompat.STATE_BUFFERING)
            AppLogger.debug(PlaybackController::class.java.simpleName, ":: DID_SET_SOURCE")
        }
        // The playhead defaults to 0 when the event lacks it. hasAds is read only here, so markers
        // that arrive after the first play are not reflected in onVideoStarted.
        eventEmitter?.on("didPlay") { event ->
            if (firstPlay) {
                registerMediaSessionEventsHandlers()
                captionsController.handleCaptionsState()
                captionsController.restoreCaptionsState { isEnabled ->
                    videoActionsCallback?.onCaptionsStateChanged(isEnabled)
                }
                videoActionsCallback?.let {
                    val currentVideoPosition =
                        (event.properties["playheadPosition"] as? Int)?.toLong() ?: 0L
                    val publishedAt =
                        videoView?.currentVideo?.properties?.get("published_at") as? Long
                    it.onVideoStarted(
                        videoProgress = currentVideoPosition,
                        duration = videoDuration,
                        hasAds = hasAds,
                        publishedAt = publishedAt,
                        isLive = isLive,
                        speed = 1.0f,
                    )
                }
                firstPlay = false
            }
            videoIsPlaying()
            sendNewStateForMediaSession(PlaybackStateCompat.STATE_PLAYING)
            // A successful play ends any reload sequence, so later network failures get a fresh
            // set of 3 retries.
            reloadRetryCounter = 0
            AppLogger.debug(PlaybackController::class.java.simpleName, ":: DID_PLAY")
        }
        eventEmitter?.on("didResumeContent") {
            videoIsPlaying()
            sendNewStateForMediaSession(PlaybackStateCompat.STATE_PLAYING)
            AppLogger.debug(PlaybackController::class.java.simpleName, ":: DID_RESUME_CONTENT")
        }
        eventEmitter?.on("didPause") {
            // A pause that follows completion is not reported as paused, so completion stays the
            // last reported state.
            if (!isVideoCompleted) {
                videoNotPlaying()
                sendNewStateForMediaSession(PlaybackStateCompat.STATE_PAUSED)
                AppLogger.debug(PlaybackController::class.java.simpleName, ":: DID_PAUSE")
            }
        }
        eventEmitter?.on("didStop") {
            videoNotPlaying()
            sendNewStateForMediaSession(PlaybackStateCompat.STATE_STOPPED)
            AppLogger.debug(PlaybackController::class.java.simpleName, ":: DID_STOP")
        }
        eventEmitter?.on("didInterruptContent") {
            videoNotPlaying()
            AppLogger.debug(PlaybackController::class.java.simpleName, ":: DID_INTERRUPT_CONTENT")
        }
        eventEmitter?.on("completed") {
            isVideoCompleted = true
            videoIsCompleted()
            AppLogger.debug(PlaybackController::class.java.simpleName, ":: COMPLETED")
        }
    }

    /**
     * The cached position is refreshed only here, so contentPosition lags by at most one progress
     * tick. During an ad, progress reporting, the credits check and ad skipping are all suspended.
     */
    private fun registerProgressEventHandler() {
        eventEmitter?.on("progress") {
            currentPosition = contentProgress
            if (!isAdPlaying) {
                videoActionsCallback?.onVideoProgressUpdated(
                    videoProgress = contentProgress,
                    videoDuration = videoDuration,
                )
                sendNewStateForMediaSession(PlaybackStateCompat.STATE_PLAYING)
                checkIfUpNextShouldBeShown()
                manageAdsAvailability(videoView?.currentPositionLong ?: -1L)
            }
        }
    }

    private fun registerSeekCallBacks() {
        eventEmitter?.on("didSeekTo") {
            AppLogger.debug(PlaybackController::class.java.simpleName, ":: DID_SEEK_TO")
            sendNewStateForMediaSession(PlaybackStateCompat.STATE_PLAYING)
        }
        eventEmitter?.on("didFastForward") {
            sendNewStateForMediaSession(PlaybackStateCompat.STATE_PLAYING)
            AppLogger.debug(PlaybackController::class.java.simpleName, ":: DID_FAST_FORWARD")
        }
        eventEmitter?.on("didRewind") {
            sendNewStateForMediaSession(PlaybackStateCompat.STATE_PLAYING)
            AppLogger.debug(PlaybackController::class.java.simpleName, ":: DID_REWIND")
        }
        eventEmitter?.on("seekTo") {
            sendNewStateForMediaSession(PlaybackStateCompat.STATE_BUFFERING)
            AppLogger.debug(PlaybackController::class.java.simpleName, ":: SEEK_TO")
        }
        eventEmitter?.on("seekbarDraggingProgress") {
            AppLogger.debug(PlaybackController::class.java.simpleName, ":: SEEKBAR_DRAGGING_PROGRESS")
        }
        eventEmitter?.on("seekbarDraggingStart") {
            AppLogger.debug(PlaybackController::class.java.simpleName, ":: SEEKBAR_DRAGGING_START")
        }
        eventEmitter?.on("seekbarDraggingStop") {
            AppLogger.debug(PlaybackController::class.java.simpleName, ":: SEEKBAR_DRAGGING_STOP")
        }
    }

    private fun registerForAdProgress() {
        videoView?.eventEmitter?.on("adProgress") {
            updateCompanionAdProgress(it.getIntegerProperty("playheadPosition").toLong())
        }
    }

    /**
     * With skipWatchedAds on, landing within 500 ms of a watched break's start jumps 500 ms past
     * the current content progress, so the watched break is not shown again. When there is no
     * video view the position is -1, so only breaks starting at or before 499 ms can match.
     */
    private fun manageAdsAvailability(currentPositionInMillis: Long) {
        if (skipWatchedAds) {
            findAdBreakAt(stitchedPosition = currentPositionInMillis)
                ?.takeIf { !it.isActive }
                ?.let { seekToPosition(contentProgress + SKIP_AD_TIME_SHIFT_MILLIS) }
        }
    }

    private fun registerForAudioTracksReceived() {
        videoView?.eventEmitter?.on("audioTracks") {
            val tracks = it.properties["tracks"] as List<String>
            val currentTrack = it.properties["track"] as String?
            audioTrackController.setup(
                tracksLocales = tracks,
                currentLocale = currentTrack,
                onAudioTrackSelected = PlaybackControllerAudioTracksHandler(this),
            )
        }
    }

    /**
     * The position in milliseconds is converted to fractional seconds, so 12_345 becomes 12.345.
     * It is forwarded only while the video is playing.
     */
    private fun updateCompanionAdProgress(positionInMs: Long) {
        if (isVideoPlaying) {
            val elapsedTime = positionInMs / 1000.0
            interactiveAdsManager.updatePlaybackState(PlaybackState.PLAYING, elapsedTime)
        }
    }

    /**
     * The range is inclusive and counts only breaks not yet marked watched. When updatedPosition
     * is below position, as in a backward seek, the range is empty and the result is false.
     */
    private fun wasActiveAdCrossedInRange(position: Long, updatedPosition: Long): Boolean = adBreaks
        .filter { it.isActive }
        .any { it.adBreakRelativeStartTime in position..updatedPosition }

    private fun registerForCompanionAdEnds() {
        videoView?.eventEmitter?.on("endAd") {
            AppLogger.debug(PlaybackController::class.java.simpleName, ":: SSAIEventType.END_AD - ${it.type}")
            interactiveAdsManager.start()
            interactiveAdsManager.stop()
        }
    }

    private fun registerForCompanionAdStarts() {
        videoView?.eventEmitter?.on("startAd") { event ->
            AppLogger.debug(PlaybackController::class.java.simpleName, ":: SSAIEventType.START_AD - ${event?.type}")
            event?.let { parseStartAdEvent(it) }
                ?: AppLogger.error(PlaybackController::class.java.simpleName, ":: ad event is null")
        }
    }

    /**
     * adDuration holds the duration of the last linear creative seen so far in creative order.
     * Companions that come before any linear creative get an empty duration.
     */
    private fun parseStartAdEvent(event: Event) {
        val ad = event.properties["vastAd"] as Ad?
        val inLine = ad?.inLine
        if (inLine != null) {
            var adDuration = ""
            inLine.creatives.forEach { creative: Creative ->
                creative.linear?.also { linear -> adDuration = linear.duration }

                if (creative.companionAds != null) {
                    creative.companionAds
                        ?.companionList!!
                        .forEach { companion ->
                            val apiFramework: String? = companion?.getApiFramework()
                            val iFrameResource: IFrameResource? = companion?.iFrameResource

                            AppLogger.debug(
                                PlaybackController::class.java.simpleName,
                                ":: ad apiFramework: $apiFramework " +
                                    "ad iframeResource: ${iFrameResource?.text}",
                            )
                            handleInteractiveAdsForFrameworkType(
                                apiFramework,
                                iFrameResource,
                                adDuration,
                            )
                        }
                }
            }
        }
    }

    /**
     * The interval comes from the video metadata, then the remote config, and finally 30 s. Times
     * are truncated to whole seconds. For example, a duration of 1_800_000 ms and progress of
     * 1_771_500 ms leave 29 s, which is at most 30, so onCreditsStarted fires once. It fires again
     * only after the remaining time climbs back above the interval, for example after seeking back.
     */
    private fun checkIfUpNextShouldBeShown() {
        val videoDurationInSeconds = TimeUnit.MILLISECONDS.toSeconds(videoDuration)
        val videoProgressInSeconds = TimeUnit.MILLISECONDS.toSeconds(contentProgress)

        val upNextScheduleTimeIntervalInSeconds =
            metaData?.upNextScheduleTimeInterval?.toLong() ?: run {
                return@run remoteAppConfig
                    .upNextScheduleTimeInterval
                    ?.toLong()
                    ?: DEFAULT_UP_NEXT_SCHEDULE_TIME_INTERVAL_SECONDS
            }

        val needToShowCredits =
            ((videoDurationInSeconds - videoProgressInSeconds) <=
                upNextScheduleTimeIntervalInSeconds) &&
                shouldShowCredits

        if (needToShowCredits) {
            videoActionsCallback?.onCreditsStarted()
            shouldShowCredits = false
        } else if ((videoDurationInSeconds - videoProgressInSeconds) >
            upNextScheduleTimeIntervalInSeconds &&
            !shouldShowCredits
        ) {
            shouldShowCredits = true
        }
    }

    /**
     * Updated only by progress events.
     */
    private var currentPosition: Long = 0L

    val contentPosition get() = currentPosition

    /**
     * Rewinding also requires content progress above 0.
     */
    fun canRewind() = isRewindOrFastForwardAllowed() && contentProgress > 0

    /**
     * Fast forward also requires content progress below the duration.
     */
    fun canFastForward() = isRewindOrFastForwardAllowed() && contentProgress < videoDuration

    fun startOrResumePlayback() {
        videoView?.start()
    }

    fun pausePlayback() {
        videoView?.pause()
    }

    fun changePlaybackState() = if (isVideoPlaying) pausePlayback() else startOrResumePlayback()

    fun stopPlayback(isTrailerPlaying: Boolean = false) {
        videoActionsCallback?.onVideoStopped(
            videoProgress = videoView?.currentPositionLong ?: 0L,
            duration = videoView?.durationLong ?: 0L,
            isTrailerPlaying = isTrailerPlaying,
        )
        videoView?.stopPlayback()
    }

    private fun videoIsCompleted() {
        videoActionsCallback?.onVideoCompleted()
    }

    private fun videoIsPlaying() {
        videoActionsCallback?.onVideoPlayed(
            videoProgress = contentProgress,
            videoDuration = contentDuration,
        )
    }

    private fun videoNotPlaying() {
        videoActionsCallback?.onVideoPaused(
            videoProgress = contentProgress,
        )
    }

    /**
     * The emitter must be assigned before the register calls, because each of them uses
     * eventEmitter?.on and would register nothing while it is null. The HDCP fallback is
     * registered before any source is set, because it listens for setSource.
     */
    fun setup(
        videoView: BaseVideoView,
        isLive: Boolean,
        hasUpNext: Boolean = false,
        webView: WebView? = null,
        interactiveAdFrame: ViewGroup?,
        videoActionsCallback: VideoActionsCallback,
        adActionsCallback: AdActionsCallback,
    ) {
        this.videoView = videoView
        this.eventEmitter = videoView.eventEmitter
        this.isLive = isLive
        this.hasUpNext = hasUpNext
        this.webView = webView
        this.interactiveAdFrame = interactiveAdFrame
        this.videoActionsCallback = videoActionsCallback
        this.adActionsCallback = adActionsCallback
        interactiveAdsManager.attachAdView(
            webView,
            interactiveAdFrame,
            interactiveAdActionsCommands,
        )
        timelineHelper.setup(eventEmitter)
        initHdcpFallback()
        registerPlayerEventHandlers()
        registerSeekCallBacks()
        registerErrorCallBacks()
        registerCaptionsReceivedListener()
        registerForAudioTracksReceived()
    }

    fun setVideoMetadata(data: VideoData) {
        metaData = data
    }

    private fun registerMediaSessionEventsHandlers() {
        videoView?.eventEmitter?.on("mediaSessionPlay") {
            if (isPlayPauseAllowed()) startOrResumePlayback()
            AppLogger.debug(PlaybackController::class.java.simpleName, "MediaSession:: onPlay")
        }
        videoView?.eventEmitter?.on("mediaSessionPause") {
            if (isPlayPauseAllowed()) pausePlayback()
            AppLogger.debug(PlaybackController::class.java.simpleName, "MediaSession:: onPause")
        }
        videoView?.eventEmitter?.on("mediaSessionFastForward") {
            if (isRewindOrFastForwardAllowed()) {
                forward()
                startOrResumePlayback()
            }
            AppLogger.debug(PlaybackController::class.java.simpleName, "MediaSession:: onFastForward")
        }
        videoView?.eventEmitter?.on("mediaSessionRewind") {
            if (isRewindOrFastForwardAllowed()) {
                backward()
                startOrResumePlayback()
            }
            AppLogger.debug(PlaybackController::class.java.simpleName, "MediaSession:: onRewind")
        }
        videoView?.eventEmitter?.on("mediaSessionStop") {
            if (isPlayPauseAllowed()) stopPlayback(true)
            AppLogger.debug(PlaybackController::class.java.simpleName, "MediaSession:: onStop")
        }
        videoView?.eventEmitter?.on("mediaSessionSeekTo") {
            // Only a Long position is accepted. Anything else, or a disallowed seek, is ignored
            // apart from logging.
            val position = it?.properties?.get("position") as Long?
            if (isRewindOrFastForwardAllowed()) {
                position?.let {
                    seekToPosition(
                        position = it,
                    )
                }
            }
            AppLogger.debug(PlaybackController::class.java.simpleName, "MediaSession:: onSeekTo $position")
        }

        // Skip-to-next is treated as a completed video, so the usual completion flow follows.
        videoView?.eventEmitter?.on("mediaSessionSkipToNext") {
            pausePlayback()
            isVideoCompleted = true
            videoIsCompleted()
            AppLogger.debug(PlaybackController::class.java.simpleName, "MediaSession:: skipToNext ")
        }
    }

    private fun sendMetadataForMediaSession() {
        val metadata = mutableMapOf<String, Any?>()
        metadata["duration"] = videoDuration
        metadata["title"] = metaData?.title
        metadata["description"] = metaData?.description
        eventEmitter?.emit(
            "mediaSessionSetMetadata",
            metadata,
        )
    }

    private fun sendNewStateForMediaSession(stateCode: Int) {
        val metadata = mutableMapOf<String, Any?>()
        metadata["stateCode"] = stateCode
        metadata["position"] = contentProgress
        metadata["isRewindOrFastForwardAllowed"] = isRewindOrFastForwardAllowed()
        metadata["isPlayPauseAllowed"] = isPlayPauseAllowed()
        // Skip-to-next is offered to the media session only when an up-next item exists.
        metadata["isSkipToNextAllowed"] = hasUpNext

        eventEmitter?.emit(
            "mediaSessionNewState",
            metadata,
        )
    }

    /**
     * Seeking is blocked for live streams and while an ad is playing.
     */
    private fun isRewindOrFastForwardAllowed() = !isLive && !isAdPlaying

    /**
     * Play and pause are blocked only for live streams. Ads do not block them.
     */
    private fun isPlayPauseAllowed() = !isLive

    val isVideoPlaying
        get() = videoView?.playback?.isPlaying ?: false

    /**
     * The timeline's video length is preferred, then the player duration, then 0.
     */
    private val contentDuration
        get() = timelineHelper.getVideoLength() ?: videoView?.durationLong ?: 0L

    /**
     * The stitched player position is mapped to content time, so ad time is not counted as
     * progress.
     */
    private val contentProgress
        get() = timelineHelper.getVideoProgress(videoView?.currentPositionLong ?: 0L)

    private val isAdPlaying
        get() = timelineHelper.isAdPlaying(videoView?.currentPositionLong ?: 0L)

    /**
     * onAdBreakStarted is sent only for a break that is found within 500 ms and is still active.
     * Watched breaks start silently.
     */
    private fun handleAdBreakStartedEventSending(event: Event) {
        val stitchedPosition = (event.properties["stitchedPosition"] as Int).toLong()

        findAdBreakAt(stitchedPosition)
            ?.takeIf(AdBreakInfo::isActive)
            ?.let {
                val duration = event.properties["duration"] as Int
                adActionsCallback?.onAdBreakStarted(
                    stitchedPosition = stitchedPosition,
                    positionType =
                    AdBreakPosition.resolvePosition(
                        totalDuration = videoDuration,
                        currentPosition = contentProgress,
                        adDuration = duration.toLong(),
                    ),
                    duration = duration.toLong(),
                )
            }
    }

    private fun registerPlayerEventHandlers() {
        registerBufferingEventHandler()
        registerProgressEventHandler()
        registerPlaybackStatesEventsHandlers()
        registerAdEventsHandlers()
        registerCaptionsEventsHandlers()
        registerForAdProgress()
        registerForCompanionAdStarts()
        registerForCompanionAdEnds()
    }

    private fun registerCaptionsEventsHandlers() {
        eventEmitter?.on("didCaptionsEnabled") {
            videoActionsCallback?.onCaptionsStateChanged(isEnabled = true)
        }
        eventEmitter?.on("didCaptionsDisabled") {
            videoActionsCallback?.onCaptionsStateChanged(isEnabled = false)
        }
    }

    /**
     * Ads are disabled for this seek only when skipWatchedAds is on and no still-active break
     * starts between the current content progress and the target. The flag is set before seekTo so
     * it applies to this seek, and the didSeekTo listener below turns ads back on.
     */
    fun seekToPosition(position: Long, stayPaused: Boolean = false) {
        this.videoView
            ?.playbackController
            ?.setAdsDisabled(skipWatchedAds && !wasActiveAdCrossedInRange(contentProgress, position))
        videoView?.seekTo(position)
        videoActionsCallback?.onVideoProgressUpdated(position, videoDuration)
        if (!stayPaused) startOrResumePlayback()
        eventEmitter?.once("didSeekTo") {
            this.videoView
                ?.playbackController
                ?.setAdsDisabled(false)
        }
    }

    fun startVideoFromPosition(position: Long, stayPaused: Boolean = false) {
        seekToPosition(position, stayPaused)
        if (!stayPaused) startOrResumePlayback()
    }

    fun selectAudioTrack(locale: String) {
        audioTrackController.selectAudioTrack(locale)
    }

    /**
     * Playback is stopped first, while the callbacks are still attached, so onVideoStopped is
     * delivered before they are cleared. Resetting isInitiallyBuffered lets the next setup run the
     * first-buffering initialization again.
     */
    fun release() {
        stopPlayback()
        videoView?.playback?.destroyPlayer()
        videoView?.clear()
        videoView = null
        isInitiallyBuffered = false
        isLive = false
        adActionsCallback = null
        videoActionsCallback = null
        eventEmitter = null
        interactiveAdFrame = null
        metaData = null
        interactiveAdsManager.release()
        captionsController.release()
    }

    fun restartVideo() {
        seekToPosition(0)
        if (!isVideoPlaying) startOrResumePlayback()
    }

    /**
     * The seek goes back 15 s, clamped at 0, so a progress of 10_000 seeks to 0.
     */
    fun backward() {
        if (videoView?.canSeekBackward() == true &&
            isRewindOrFastForwardAllowed()
        ) {
            videoView?.announceForAccessibility(context.getString(R.string.rewind_button_content_description))
            val position =
                (contentProgress - REWIND_FORWARD_TIME_MILLIS).coerceAtLeast(0)
            seekToPosition(position)
            videoActionsCallback?.onVideoProgressUpdated(position, videoDuration, isFastForward = true)
        }
    }

    /**
     * The seek goes forward 15 s, clamped at the duration. With a duration of 600_000 and progress
     * of 590_000, it seeks to 600_000.
     */
    fun forward() {
        if (videoView?.canSeekForward() == true &&
            isRewindOrFastForwardAllowed()
        ) {
            videoView?.announceForAccessibility(context.getString(R.string.ff_button_content_description))
            val position =
                (contentProgress + REWIND_FORWARD_TIME_MILLIS).coerceAtMost(videoDuration)
            seekToPosition(position)
            videoActionsCallback?.onVideoProgressUpdated(position, videoDuration, isFastForward = true)
        }
    }

    fun disableCaptions() {
        captionsController.disableClosedCaptions()
        videoActionsCallback?.onCaptionsStateChanged(isEnabled = false)
    }

    fun enableCaptions(locale: String) {
        captionsController.enableCaptions(locale)
        videoActionsCallback?.onCaptionsStateChanged(isEnabled = true)
    }

    /**
     * This does nothing unless an ad is current. It asks the player to jump to the end of the
     * current break and resumes playback if it was paused.
     */
    fun skipCurrentAd() {
        currentAdBreakInfo?.let { adBreakInfo ->
            AppLogger.debug(
                PlaybackController::class.java.simpleName,
                "Skipping current ad - ${adBreakInfo.currentAd}",
            )
            val eventProperties =
                mutableMapOf<String, Any?>().apply {
                    put("seekPosition", adBreakInfo.adBreakAbsoluteEndTime)
                    put("seekPositionLong", adBreakInfo.adBreakAbsoluteEndTime)
                }
            eventEmitter?.emit("skipAd", eventProperties)
            if (!isVideoPlaying) startOrResumePlayback()
        }
    }

    companion object {
        private const val CRYPTO_EXCEPTION_TEXT = "DRM error"
        private const val CRYPTO_EXCEPTION = "CryptoException"
        const val REWIND_FORWARD_TIME_SECONDS = 15
        /**
         * 15 * 1000 = 15_000 ms.
         */
        private const val REWIND_FORWARD_TIME_MILLIS = REWIND_FORWARD_TIME_SECONDS * 1000
        private const val DEFAULT_UP_NEXT_SCHEDULE_TIME_INTERVAL_SECONDS = 30L

        private const val MAX_RELOAD_RETRY_COUNTS = 3
        private const val SOURCE_NOT_FOUND_EXCEPTION_TEXT = "Source not found"
        private const val PLAYER_ERROR = "onPlayerError"
        private const val SOURCE_FAILED_403 = 403
        private const val SOURCE_FAILED_404 = 404
        /**
         * This is the tolerance used when matching a position to an ad break, and also the jump
         * past a watched break.
         */
        private const val SKIP_AD_TIME_SHIFT_MILLIS = 500
    }
}
