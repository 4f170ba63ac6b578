/*
 * Runs video playback inside an Android service, so playback can continue behind a foreground
 * media notification. Clients bind through LocalBinder and then call one of three builders: an HLS
 * stream with optional VTT captions, a Widevine DASH stream, or a live stream that uses DASH with
 * DRM or falls back to HLS. Every builder goes through replacePlayer, so the service holds one
 * VideoPlayer at a time, and that player shares the service-wide bandwidthMeter. After
 * switchToForeground registers the service as the player's events listener, play and pause events
 * start or stop foreground mode. Notification buttons come back through onStartCommand as an
 * action extra. notificationHelper is assigned in onCreate, so the post setter and the
 * notification calls need onCreate to have run first.
 */
package com.meltanix.mobile.playback

import android.app.Service
import android.content.Intent
import android.net.Uri
import android.os.Binder
import android.os.Handler
import android.os.IBinder
import com.dravetec.core.AppClass
import com.dravetec.core.analytics.listeners.VideoAnalyticsListener
import com.dravetec.core.api.videourl.VideoStreamData
import com.dravetec.core.extensions.decodeUTF8
import com.dravetec.core.model.amcn.feeds.schema.Post
import com.dravetec.core.model.optimizely.Feature
import com.dravetec.core.model.optimizely.OptimizelyModelImpl
import com.dravetec.core.ui.videoplayer.VideoPlayer
import com.dravetec.core.ui.videoplayer.callbacks.HlsEventListener
import com.dravetec.core.ui.videoplayer.callbacks.VideoEventsListener
import com.dravetec.core.utils.Logger
import com.meltanix.mobile.R
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.DefaultRenderersFactory
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.LoadControl
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.drm.DefaultDrmSessionManager
import com.google.android.exoplayer2.drm.DrmSessionEventListener
import com.google.android.exoplayer2.drm.DrmSessionManager
import com.google.android.exoplayer2.drm.FrameworkMediaDrm
import com.google.android.exoplayer2.drm.HttpMediaDrmCallback
import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSourceFactory
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.MergingMediaSource
import com.google.android.exoplayer2.source.SingleSampleMediaSource
import com.google.android.exoplayer2.source.dash.DashMediaSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import com.google.android.exoplayer2.upstream.HttpDataSource
import com.google.android.exoplayer2.util.MimeTypes
import com.google.android.exoplayer2.util.Util
import io.reactivex.disposables.CompositeDisposable
import java.net.CookieHandler
import java.net.CookieManager
import java.util.UUID
import kotlin.math.max
import kotlin.math.min
import okhttp3.JavaNetCookieJar
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

class PlaybackService : Service(), VideoEventsListener {
    companion object {
        /**
         * Jump size in milliseconds (15 000, so 15 seconds) used by the forward and rewind
         * notification actions.
         */
        const val DEFAULT_JUMP_SIZE: Long = 15 * 1000
        /**
         * Intent extra read in onStartCommand; its value is one of the ACTION_ constants below,
         * and a missing or unknown value does nothing.
         */
        const val EXTRAS_ACTION_KEY = "playback_service_action"
        const val ACTION_FORWARD = "action_forward"
        const val ACTION_REWIND = "action_rewind"
        const val ACTION_PLAY = "action_play"
        const val ACTION_PAUSE = "action_pause"
        const val ACTION_DISMISS = "action_dismiss"
        const val NOTIFICATION_ID = 1
    }

    /**
     * Only replacePlayer assigns this. It stays null until a builder runs and becomes null again
     * after releasePlayer or onDestroy.
     */
    var player: com.dravetec.core.ui.videoplayer.VideoPlayer? = null
        private set

    private lateinit var notificationHelper: NotificationHelper
    /**
     * The stream data from the most recent builder call, stored before the player is prepared.
     */
    var videoStreamData: VideoStreamData? = null

    /**
     * Releases the held player before dropping it, so a new builder call never leaves the old
     * player's resources running; passing null only releases.
     */
    private fun replacePlayer(newPlayer: VideoPlayer?) {
        player?.release()
        player = null
        player = newPlayer
    }

    private val binder = LocalBinder()
    private val handler = Handler()
    private val bandwidthMeter = DefaultBandwidthMeter()
    private val disposables = CompositeDisposable()

    /**
     * Returned from onBind so that callers in the same process can reach this instance directly
     * through getService.
     */
    inner class LocalBinder : Binder() {
        fun getService(): PlaybackService {
            return this@PlaybackService
        }
    }

    /**
     * Updates the notification text whenever the post is set; a null post or missing meta gives an
     * empty title and text.
     */
    var post: Post? = null
        set(value) {
            field = value
            notificationHelper.setContentTitle(value?.meta?.amcnFieldPostTitle ?: "")
            notificationHelper.setContentText(value?.meta?.amcnFieldRelationShowDisplay ?: "")
        }

    override fun onBind(intent: Intent?): IBinder {
        return binder
    }

    /**
     * Rewinds to the start and pauses instead of releasing, so the same player can replay the
     * video.
     */
    override fun onVideoEnded() {
        player?.seekTo(0)
        player?.playWhenReady = false
    }

    /**
     * Reached only after switchToForeground has registered this service as the player's events
     * listener.
     */
    override fun onStatePlaying() {
        notificationHelper.updateNotification(true)
        showForegroundNotification()
    }

    override fun onStatePaused() {
        notificationHelper.updateNotification(false)
        // Passing false keeps the notification visible so playback can resume from it, while the
        // service leaves foreground state.
        stopForeground(false)
    }

    override fun onCreate() {
        super.onCreate()
        notificationHelper = NotificationHelper(this)
    }

    override fun onDestroy() {
        // Cancels the feature-flag subscriptions first, so the monitoring callback cannot reach a
        // released player.
        disposables.clear()
        player?.release()
        replacePlayer(null)
        super.onDestroy()
    }

    fun getRegularPlayer(
        streamData: VideoStreamData,
        streamUrl: String,
        captionsUrl: String,
        videoAnalytics: VideoAnalyticsListener
    ): VideoPlayer {
        // Reuses any existing player, so a player without DRM and not marked live is created, and
        // analytics is initialized, only when none is held.
        if (player == null) {
            val loadControl = streamData.loadControl
            replacePlayer(createPlayer(false, loadControl, null))
            videoAnalytics.onPlayerInitialized(player, bandwidthMeter)
        }
        videoStreamData = streamData
        val uri = Uri.parse(streamUrl.decodeUTF8())
        // A missing network label throws here, before any media source is built or prepared.
        val factory = DefaultDataSourceFactory(
            baseContext,
            Util.getUserAgent(
                baseContext,
                AppClass.getConfig().network?.networkLabel ?: throw Exception("Network label is null")
            ),
            bandwidthMeter
        )
        val mediaSource = HlsMediaSource.Factory(factory).apply {
            setLoadErrorHandlingPolicy(RetryLoadErrorHandlingPolicy())
        }.createMediaSource(uri).apply {
            addEventListener(handler, HlsEventListener(videoAnalytics))
        }
        player?.let { attachNewRelicVideoAgent(it, uri) }
        // An empty captionsUrl prepares the HLS source alone. Otherwise an English WebVTT side
        // track is merged with it, so the player reads both as one source.
        if (captionsUrl.isNotEmpty()) {
            val captionsUri = Uri.parse(captionsUrl)
            val format = Format.createTextSampleFormat(null, MimeTypes.TEXT_VTT, Format.NO_VALUE, "en")
            val textMediaSource = SingleSampleMediaSource.Factory(factory).createMediaSource(captionsUri, format, C.TIME_UNSET)
            val mergedSource: MediaSource = MergingMediaSource(mediaSource, textMediaSource)
            player?.prepare(mergedSource)
        } else {
            player?.prepare(mediaSource)
        }
        // Reports a missing player with the same error as a missing network label
        return (player ?: throw Exception("Network label is null")).apply { playWhenReady = false }
    }

    private fun createDataSourceFactory(bandwidthMeter: DefaultBandwidthMeter, cookieManager: CookieManager?): DefaultDataSourceFactory {
        return DefaultDataSourceFactory(baseContext, bandwidthMeter, createOkHttpDataSourceFactory(cookieManager))
    }

    /**
     * The cookie jar is attached only when a CookieManager is given; HTTP logging is built but set
     * to Level.NONE.
     */
    private fun createOkHttpDataSourceFactory(cookieManager: CookieManager?): OkHttpDataSourceFactory {
        val httpClientBuilder = OkHttpClient()
            .newBuilder()
        cookieManager?.let {
            httpClientBuilder.cookieJar(JavaNetCookieJar(it))
        }
        val httpClient = httpClientBuilder
            .addInterceptor(HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.NONE))
            .build()
        return OkHttpDataSourceFactory(httpClient, null)
    }

    /**
     * Always builds a new player, unlike getRegularPlayer, and leaves playWhenReady at the
     * player's default.
     */
    fun getDrmPlayer(
        streamData: VideoStreamData,
        isLiveStream: Boolean,
        videoAnalytics: VideoAnalyticsListener
    ): VideoPlayer {
        videoStreamData = streamData
        val uri = Uri.parse(streamData.streamUrl.decodeUTF8())
        val dataSourceFactory = createDataSourceFactory(bandwidthMeter, null)
        // Offline DRM takes the license from licenseUrl, otherwise from plmediaPid; either one
        // being null gives an empty string. A null manager creates the player without DRM.
        val drmSessionManager =
            buildDrmSessionManager(
                if (streamData.shouldUseOfflineDRM()) {
                    streamData.licenseUrl
                } else {
                        streamData.videoData.plmediaPid
                } ?: ""
            )


        val mediaSource = DashMediaSource.Factory(dataSourceFactory)
            .createMediaSource(uri)

        val loadControl = streamData.loadControl
        replacePlayer(createPlayer(isLiveStream, loadControl, drmSessionManager))
        videoAnalytics.onPlayerInitialized(player, bandwidthMeter)
        player?.let { attachNewRelicVideoAgent(it, uri) }
        player?.prepare(mediaSource)
        return player ?: throw NullPointerException()
    }

    /**
     * Clears subscriptions, releases the player and removes the notification; the service itself
     * keeps running unless dismissService is used.
     */
    fun releasePlayer() {
        disposables.clear()
        replacePlayer(null)
        notificationHelper.removeNotification()
    }

    /**
     * Uses the Widevine scheme by default. The license callback uses a data source with no
     * bandwidth meter, so license requests do not feed the shared bandwidth estimate.
     */
    private fun buildDrmSessionManager(
        licenseUrl: String,
        uuid: UUID = C.WIDEVINE_UUID,
        requestProperties: Array<String>? = null,
        eventListener: DrmSessionEventListener? = null
    ): DrmSessionManager? {
        val mediaDrmCallback = HttpMediaDrmCallback(licenseUrl, createHttpDataSourceFactory(false)).apply {
            // requestProperties holds alternating header names and values
            requestProperties?.let { properties ->
                for (i in 0 until properties.size - 1 step 2) {
                    setKeyRequestProperty(properties[i], properties[i + 1])
                }
            }
        }
        // Any failure while building the DRM manager returns null, and the caller then creates its
        // player without DRM.
        return try {
            DefaultDrmSessionManager.Builder()
                .setUuidAndExoMediaDrmProvider(uuid) { FrameworkMediaDrm.newInstance(it) }
                .build(mediaDrmCallback)
        } catch (ignored: Exception) {
            null
        }
    }

    /**
     * Every player uses adaptive track selection and the service's single bandwidthMeter, which
     * the builders also hand to analytics.
     */
    private fun createPlayer(
        isLiveStream: Boolean,
        loadControl: LoadControl,
        drmSessionManager: DrmSessionManager?
    ): com.dravetec.core.ui.videoplayer.VideoPlayer {
        return com.dravetec.core.ui.videoplayer.VideoPlayer(
            baseContext,
            DefaultRenderersFactory(baseContext),
            DefaultTrackSelector(AdaptiveTrackSelection.Factory()),
            loadControl,
            isLiveStream,
            bandwidthMeter,
            drmSessionManager
        )
    }

    /**
     * Reached through ACTION_DISMISS; releases everything and then stops the service.
     */
    private fun dismissService() {
        releasePlayer()
        stopSelf()
    }

    fun getLiveStreamPlayer(
        streamData: VideoStreamData,
        videoAnalytics: VideoAnalyticsListener
    ): VideoPlayer {
        videoStreamData = streamData
        val uri = Uri.parse(streamData.streamUrl.decodeUTF8())
        var drmSessionManager: DrmSessionManager? = null

        val liveStreamLicenseUrlCookieManager = CookieManager()
        // Sets the process-wide default handler, so HttpURLConnection requests, including the
        // license requests from createHttpDataSourceFactory, share cookies with the OkHttp media
        // requests.
        CookieHandler.setDefault(liveStreamLicenseUrlCookieManager)
        val dataSourceFactory = createDataSourceFactory(bandwidthMeter, liveStreamLicenseUrlCookieManager)

        // A non-null licenseUrl selects DASH and builds the DRM manager as a side effect inside
        // let; a null one selects HLS with the analytics listener and no DRM.
        val mediaSource =  streamData.licenseUrl?.let {
            drmSessionManager = buildDrmSessionManager(it)
             DashMediaSource.Factory(dataSourceFactory)
                .createMediaSource(uri)
        } ?: run {
             HlsMediaSource.Factory(dataSourceFactory)
                .createMediaSource(uri).apply {
                    addEventListener(handler, HlsEventListener(videoAnalytics))
                }
        }


        val loadControl = streamData.loadControl
        replacePlayer(createPlayer(true, loadControl, drmSessionManager))
        videoAnalytics.onPlayerInitialized(player, bandwidthMeter)
        player?.let { attachNewRelicVideoAgent(it,uri) }
        player?.prepare(mediaSource)
        // Live streams start at once, while the regular player is returned paused.
        player?.playWhenReady = true
        return player ?: throw NullPointerException()
    }

    /**
     * The user agent is built from the app name; the meter is attached only when asked for.
     */
    private fun createHttpDataSourceFactory(useBandwidthMeter: Boolean): HttpDataSource.Factory {
        return DefaultHttpDataSourceFactory(
            Util.getUserAgent(baseContext, baseContext.getString(R.string.app_name)),
            if (useBandwidthMeter) bandwidthMeter else null
        )
    }


    /**
     * The player calls are skipped when no player exists yet, so this should follow a builder
     * call. The true flag lets the player manage audio focus.
     */
    fun switchToForeground() {
        player?.setAudioAttributes(AudioAttributes.DEFAULT, true)
        player?.setVideoEventsListener(this)
        notificationHelper.initChannel("ExampleNet")
        showForegroundNotification()
    }

    private fun showForegroundNotification() {
        // The current playWhenReady value decides which play or pause state the notification
        // shows; with no player it counts as paused.
        startForeground(
            NOTIFICATION_ID, notificationHelper.createNotification(
                player?.playWhenReady ?: false
            )
        )
        // An empty URL is passed on when the post has no wide 800x450 image.
        val url = post?.images?.wide?.get_800x450()?.full ?: ""
        notificationHelper.loadLargeIcon(url)
    }

    /**
     * Handles notification button intents, then returns the default result from Service.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Logger.d(PlaybackService::class.java.simpleName, "onStartCommand: intent = ${intent?.toString()}, startId = $startId")
        val action = intent?.getStringExtra(EXTRAS_ACTION_KEY)
        when (action) {
            ACTION_FORWARD -> seekForward(DEFAULT_JUMP_SIZE)
            ACTION_REWIND -> seekBackward(DEFAULT_JUMP_SIZE)
            ACTION_PLAY -> player?.playWhenReady = true
            ACTION_PAUSE -> player?.playWhenReady = false
            ACTION_DISMISS -> dismissService()
        }
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * Skips the seek when there is no player or the duration is unknown. For example, at 50 000
     * with a duration of 60 000, the target 65 000 is clamped to 59 999.
     */
    private fun seekForward(milliseconds: Long) {
        val currentPosition = player?.currentPosition ?: -1L
        val duration = player?.duration ?: -1L
        if (currentPosition != -1L && duration != -1L && duration != C.TIME_UNSET) {
            val position = currentPosition + milliseconds
            player?.seekTo(min(position, duration - 1))
        }
    }

    /**
     * Clamps at the start: at 10 000, a 15 000 rewind gives -5 000, which becomes 0.
     */
    private fun seekBackward(milliseconds: Long) {
        val currentPosition = player?.currentPosition ?: -1L
        if (currentPosition != -1L) {
            val position = currentPosition - milliseconds
            player?.seekTo(max(position, 0L))
        }
    }

    /**
     * A failed flag lookup counts as disabled. The subscription is kept in disposables, so
     * releasePlayer and onDestroy cancel it, and the player given here is the one that gets
     * monitoring.
     */
    private fun attachNewRelicVideoAgent(player: VideoPlayer, uri: Uri) {
        VideoPlayer::class.java.simpleName.also { Logger.d(it, "::attachNewRelicVideoAgent uri=$uri") }
        disposables.add(
            OptimizelyModelImpl.isFeatureEnabled(Feature.NEW_RELIC_VIDEO_MONITORING)
                .onErrorReturn { false }
                .subscribe { isEnabled ->
                    if (isEnabled) {
                        player.enableNewRelicVideoMonitoring(uri)
                    }
                }
        )
    }
}
