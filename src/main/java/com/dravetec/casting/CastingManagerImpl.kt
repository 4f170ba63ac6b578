package com.dravetec.casting

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.mediarouter.app.MediaRouteButton
import com.dravetec.casting.di.CastingKoinComponent
import com.dravetec.casting.model.AnalyticsData
import com.dravetec.casting.model.CastingRequestModel
import com.dravetec.casting.model.CastingVideoData
import com.dravetec.casting.model.ChromecastMessage
import com.dravetec.casting.up_next.service.AmcnCastingService
import com.dravetec.core.extensions.asLiveData
import com.dravetec.core.extensions.isKindleFire
import com.dravetec.core.routing.event_bus.CastingStatusEventBus
import com.dravetec.core.routing.event_bus.events.CastingStatusEvent
import com.dravetec.core.utils.AppLogger
import com.google.android.gms.cast.Cast
import com.google.android.gms.cast.CastDevice
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaLoadRequestData
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.framework.CastButtonFactory
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.Session
import com.google.android.gms.cast.framework.SessionManager
import com.google.android.gms.cast.framework.SessionManagerListener
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import com.google.android.gms.common.api.ResultCallback
import com.google.android.gms.common.images.WebImage
import org.json.JSONObject
import org.koin.core.component.inject

open class CastingManagerImpl : CastingManager, CastingKoinComponent {

    private var castContext: CastContext? = null
    private var castSession: CastSession? = null
    private var sessionManager: SessionManager? = null
    private var listener: CastingSessionListener? = null
    private var isTablet: Boolean = false
    private var mediaDuration: Long = 0L // in milliseconds
    private var nextVideoUrl: String? = null

    private var videoData: CastingVideoData? = null

    private val eventBus: CastingStatusEventBus by inject()
    private val context: Context by inject()

    private val castingListener = object {
        fun onInitFailed() {
            eventBus.post(CastingStatusEvent(false))
        }

        fun onInitSucceeded() {
            eventBus.post(CastingStatusEvent(true))
        }
    }

    /**
     * LiveData to observe messages from the ChromeCast receiver app
     */
    private val messageLiveData = MutableLiveData<String>()
    private val messageState: LiveData<String> = messageLiveData.asLiveData

    /**
     * LiveData to observe changes in ChromeCast availability
     */
    private val availabilityLiveData = MutableLiveData(!isKindleFire())
    private val availabilityState: LiveData<Boolean> = availabilityLiveData.asLiveData


    /**
     * Flag to determine whether casting is enabled.
     */
    private var castingEnabled: Boolean = false

    /**
     * Listens to the lifecycle events of the cast session.
     */
    private val sessionListener = ChromecastSessionListener<CastSession>(object : CastButtonState {
        override fun onSessionStarting() {
            AppLogger.debug(this::class.java.simpleName, "onSessionStarting.")
            listener?.onSessionStarting()
        }

        override fun onSessionStarted(session: CastSession) {
            AppLogger.debug(this::class.java.simpleName, "onSessionStarted.")
            // The session is connected before the listener is told, so getDeviceId and
            // isSessionConnected already reflect it inside the callback.
            onApplicationConnected(session)
            // The service follows the session from now on: up next, recently watched, the hand-back at its end.
            ContextCompat.startForegroundService(context, Intent(context, AmcnCastingService::class.java))
            listener?.onCastingSessionStarted()
        }

        override fun onSessionEnding() {
            AppLogger.debug(this::class.java.simpleName, "onSessionEnding.")
        }

        override fun onSessionEnded() {
            AppLogger.debug(this::class.java.simpleName, "onSessionEnded.")
            onApplicationDisconnected()
        }

        // A failed session is torn down the same way as an ended one.
        override fun onSessionFailed() {
            AppLogger.debug(this::class.java.simpleName, "onSessionFailed.")
            onApplicationDisconnected()
        }
    })

    //this will listen message for the receiver app
    private fun onMessageReceived(device: CastDevice, namespace: String, message: String) {
        AppLogger.debug(CastingManagerImpl::class.java.simpleName, "message received from receiver app: $message")
        // Any exception while parsing is caught inside, so a message that is not JSON or has no
        // "duration" still reaches observers of messageLiveData.
        parseDurationMessage(message)
        messageLiveData.value = message
    }

    /**
     * Sends message to the ChromeCast receiver app
     */
    override fun sendMessage(receiverEvent: ChromecastMessage) {
        castSession?.run {
            // With no session, the message is dropped without any log.
            sendMessage(CAST_MEDIA_PLAYER_NAMESPACE, receiverEvent.toStringEvent())
            AppLogger.debug(CastingManagerImpl::class.java.simpleName, "message send to receiver app: ${receiverEvent.toStringEvent()}")
        }
    }

    /**
     * Parses a JSON duration message and applies it to the Chromecast stream.
     *
     * Expected JSON format:
     * ```
     * {
     *   "duration": <seconds>
     * }
     * ```
     *
     * The duration will be multiplied by 1000 (interpreted as seconds from the JSON
     * and converted to milliseconds), and then passed to [applyStreamDuration].
     *
     * If parsing fails, an error message will be logged.
     *
     * @param message The JSON string containing the "duration" field.
     */
    private fun parseDurationMessage(message: String) {
        try {
            val json = JSONObject(message)
            if (json.has("duration")) {
                // The receiver sends seconds and the stream needs milliseconds, so 90 becomes
                // 90000. The value is kept until the next load starts, so a load whose result comes
                // back later reapplies it.
                mediaDuration = json.getLong("duration") * 1000
                applyStreamDuration(mediaDuration)
            }
        } catch (e: Exception) {
            AppLogger.debug(CastingManagerImpl::class.java.simpleName, "error when parsing message from receiver app!")
        }
    }

    /**
     * This function will load the video to ChromeCast device based on [videoData].
     */
    private fun loadVideo(videoData: CastingVideoData, mediaLoadingCallback: MediaLoadingCallback) {
        val mediaInfo = buildMediaInfo(videoData)
        // Device fields go only into the load request's custom data. buildMediaInfo above uses the
        // original videoData, so the MediaInfo custom data has none of them.
        val updatedVideoData = withAnalyticsMetadata(videoData)
        loadMedia(mediaInfo, updatedVideoData, mediaLoadingCallback)
    }

    /**
     * This function will start casting with [videoData].
     */
    private fun startCasting(videoData: CastingVideoData, mediaLoadingCallback: MediaLoadingCallback) {
        loadVideo(videoData, mediaLoadingCallback)
    }

    /**
     * Adds an augmented [CastingVideoData] where [AnalyticsData] is updated with cast device information.
     *
     * This returns a copy of the given [videoData] with the [CastingRequestModel.analytics] enriched with:
     * - Device friendly name ([CastDevice.friendlyName])
     * - Model name ([CastDevice.modelName])
     * - Firmware version ([CastDevice.deviceVersion])
     *
     * If [CastingVideoData.customMetaData] or [CastingRequestModel.analytics] is null, those objects will remain
     * unchanged.
     *
     * @param videoData The original [CastingVideoData].
     * @return A new [CastingVideoData] with cast device metadata injected into [AnalyticsData].
     * @see CastingVideoData
     * @see CastingRequestModel
     * @see AnalyticsData
     */
    private fun withAnalyticsMetadata(videoData: CastingVideoData): CastingVideoData {
        val deviceFriendlyName = castSession?.castDevice?.friendlyName
        val deviceModelName = castSession?.castDevice?.modelName
        val deviceFirmwareVersion = castSession?.castDevice?.deviceVersion
        // Returns a copy. A null customMetaData or analytics stays null, and with no session the
        // three device fields are set to null.
        return videoData.copy(
            customMetaData = videoData.customMetaData?.copy(
                analytics = videoData.customMetaData.analytics?.copy(
                    chromecastDeviceName = deviceFriendlyName,
                    chromecastModelName = deviceModelName,
                    chromecastDeviceVersion = deviceFirmwareVersion
                )
            )
        )
    }

    /**
     * This function will refresh casting with [videoData]. This data object will now be saved within
     * this [CastingManager] replacing an existing data object.
     */
    override fun refreshCasting(videoData: CastingVideoData, mediaLoadingCallback: MediaLoadingCallback) {
        AppLogger.debug(CastingManagerImpl::class.java.simpleName, "casting refreshed.")
        // State is saved before loading, so getVideoData and getNextVideoUrl return the new values
        // even if no session exists to load into.
        nextVideoUrl = videoData.nextVideoUrl
        this.videoData = videoData
        startCasting(videoData, mediaLoadingCallback)
    }

    /**
     * sessionManager is null until initialize runs, so this does nothing before then. Session
     * events that happen while paused are not delivered here.
     */
    override fun onResume() {
        registerSessionListener()
    }

    override fun onPause() {
        unregisterSessionListener()
    }

    override fun initialize(context: Context) {
        // getSharedInstance can throw. In that case a failure event is posted and castContext
        // keeps its previous value.
        try {
            castContext = CastContext.getSharedInstance(context)
            if (castContext != null) {
                castingListener.onInitSucceeded()
            } else {
                castingListener.onInitFailed()
            }
            AppLogger.debug(CastingManagerImpl::class.java.simpleName, "casting manager initialized: $castContext")
        } catch (exception: Exception) {
            castingListener.onInitFailed()
            AppLogger.error(CastingManagerImpl::class.java.simpleName, "Error with initializing cast button")
        }

        // When there is no context or session manager, sessionManager keeps its previous value,
        // which is null on first use.
        castContext?.sessionManager?.also { sessionManager = it } ?: run {
            AppLogger.error(CastingManagerImpl::class.java.simpleName, "session manager is null")
        }
        isTablet = isKindleFire()
    }

    override fun setupCastButton(applicationContext: Context, button: MediaRouteButton?) {
        AppLogger.debug(CastingManagerImpl::class.java.simpleName, "setup chrome casting button")
        if (button != null) {
            CastButtonFactory.setUpMediaRouteButton(applicationContext, button)
        } else {
            AppLogger.error(CastingManagerImpl::class.java.simpleName, "casting media button is null")
        }
    }

    private fun registerSessionListener() {
        sessionManager?.addSessionManagerListener(
            sessionListener as SessionManagerListener<Session>
        )
    }

    private fun unregisterSessionListener() {
        sessionManager?.removeSessionManagerListener(
            sessionListener,
            CastSession::class.java
        )
    }

    private fun onApplicationConnected(castSession: CastSession) {
        AppLogger.debug(CastingManagerImpl::class.java.simpleName, "onApplicationConnected.")
        // The session must be stored first, because registerMessageCallbacks reads the castSession
        // field.
        this.castSession = castSession
        registerMessageCallbacks()
    }

    private fun onApplicationDisconnected() {
        AppLogger.debug(CastingManagerImpl::class.java.simpleName, "onApplicationDisconnected.")
        // Callbacks are removed while the field still holds the session. Clearing it first would
        // leave the callback registered on the old session.
        removeMessageCallbacks()
        this.castSession = null
    }

    /**
     * To retrieve the deviceId of the connected Chromecast device.
     */
    override fun getDeviceId(): String? {
        return this.castSession?.castDevice?.deviceId
    }

    override fun getNextVideoUrl(): String? {
        return this.nextVideoUrl
    }

    // Up next has nothing to load without the next video's address.
    override fun isUpNextDisabled(): Boolean = nextVideoUrl.isNullOrEmpty()

    /**
     * Apply the duration to the Chromecast stream by pausing playback, updating the stream
     * duration of the current item and media info, and resuming playback.
     *
     * Nothing is done for live streams or negative durations.
     *
     * @param duration The total stream duration in milliseconds.
     */
    private fun applyStreamDuration(duration: Long) {
        val isLive = this.castSession?.remoteMediaClient?.isLiveStream
        // A null isLive (no session or no remote client) counts as not live. A duration of 0
        // passes the check; negative values are skipped.
        if (isLive!= true && duration >= 0) {
            castSession?.remoteMediaClient?.run {
                // Playback is paused while the duration is written to both the current queue item
                // and the client's media info. play() runs only if the stream was not already
                // paused.
                val wasPaused = isPaused
                pause()
                currentItem?.media?.writer?.setStreamDuration(duration)
                mediaInfo?.writer?.setStreamDuration(duration)
                if (!wasPaused) play()
            }
        }
    }

    override fun setListener(listener: CastingSessionListener) {
        this.listener = listener
    }

    override fun getAvailability(): LiveData<Boolean> = availabilityState


    private fun registerMessageCallbacks() {
        castSession?.setMessageReceivedCallbacks(
            CAST_MEDIA_PLAYER_NAMESPACE,
            Cast.MessageReceivedCallback { device: CastDevice, namespace: String, message: String ->
                onMessageReceived(device, namespace, message)
            })
    }

    private fun removeMessageCallbacks() {
        castSession?.removeMessageReceivedCallbacks(CAST_MEDIA_PLAYER_NAMESPACE)
    }

    /**
     * Load the given [MediaInfo] to the ChromeCast device
     */
    private fun loadMedia(
        mediaInfo: MediaInfo,
        customVideoData: CastingVideoData,
        mediaLoadingCallback: MediaLoadingCallback,
    ) {
        // With no session or no remote client, nothing is loaded and mediaLoadingCallback is never
        // called.
        castSession?.remoteMediaClient?.run {
            val mediaLoadRequestData = MediaLoadRequestData.Builder()
                .setCustomData(customVideoData.customMetaData?.let { it.toJsonObject() })
                .setMediaInfo(mediaInfo)
                .setAutoplay(customVideoData.autoPlay)
                .setCurrentTime(customVideoData.videoPosition ?: 0)
                .build()

            mediaDuration = 0L
            load(mediaLoadRequestData).setResultCallback(object : ResultCallback<RemoteMediaClient.MediaChannelResult> {
                override fun onResult(result: RemoteMediaClient.MediaChannelResult) {
                    if (result.status.isSuccess) {
                        // Until a duration message for this load arrives, mediaDuration is 0 and
                        // nothing is applied.
                        if (mediaDuration > 0) applyStreamDuration(mediaDuration)
                        AppLogger.debug(CastingManagerImpl::class.java.simpleName, "media data loaded to cast device")
                    } else {
                        AppLogger.error(CastingManagerImpl::class.java.simpleName, "failed to load Video " + result.mediaError)
                    }
                }

            })
            // This is a one-shot callback: it removes itself on the first status update after
            // registration, so onCastingMediaLoaded fires once per load.
            registerCallback(object : RemoteMediaClient.Callback() {
                override fun onStatusUpdated() {
                    mediaLoadingCallback.onCastingMediaLoaded()
                    this@run.unregisterCallback(this)
                }

            })
        }
    }

    private fun buildMediaInfo(videoData: CastingVideoData): MediaInfo {
        val metadata = MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE).apply {
            addImage(WebImage(Uri.parse(videoData.imageUrl)))
            putString(MediaMetadata.KEY_TITLE, videoData.title.orEmpty())
            putString(MediaMetadata.KEY_SUBTITLE, videoData.subtitle.orEmpty())
        }

        val customMetaData = videoData.customMetaData
        // VOD content is sent as buffered DASH; anything else is sent as live HLS.
        val streamType = if (videoData.isVOD) MediaInfo.STREAM_TYPE_BUFFERED else MediaInfo.STREAM_TYPE_LIVE
        val contentType = if (videoData.isVOD) "application/dash+xml" else "application/x-mpegurl"

        // A null videoId becomes an empty content id.
        val mediaInfoBuilder = MediaInfo.Builder(videoData.videoId.orEmpty())
            .setStreamType(streamType)
            .setContentType(contentType)
            .setMetadata(metadata)

        customMetaData?.let {
            mediaInfoBuilder.setCustomData(it.toJsonObject())
        }

        return mediaInfoBuilder.build()
    }

    override fun setCastingEnabled(castingEnabled: Boolean) {
        this.castingEnabled = castingEnabled
    }

    override fun getSessionManager(): SessionManager? = sessionManager

    override fun isNotTablet(): Boolean = !isKindleFire()

    override fun getMessageLiveData(): LiveData<String> = messageState

    override fun isSessionConnected(): Boolean = castSession?.isConnected ?: false

    override fun isCastingEnabled(): Boolean {
        return castingEnabled
    }

    override fun getVideoData(): CastingVideoData? {
        return videoData
    }

    interface CastingSessionListener {
        fun onCastingSessionStarted()

        fun onSessionStarting()
    }

    companion object {
        /**
         * Used for both sending and receiving; only messages on this namespace reach
         * onMessageReceived.
         */
        const val CAST_MEDIA_PLAYER_NAMESPACE = "urn:x-cast:com.google.cast.sample.mediaplayer"
    }
}
