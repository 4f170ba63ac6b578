package com.dravetec.casting.up_next.service

import android.annotation.SuppressLint
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.provider.Settings
import androidx.core.app.NotificationCompat
import com.dravetec.casting.CastButtonState
import com.dravetec.casting.CastingManager
import com.dravetec.casting.ChromecastSessionListener
import com.dravetec.casting.MediaLoadingCallback
import com.dravetec.casting.R
import com.dravetec.casting.di.CastingKoinComponent
import com.dravetec.casting.model.AnalyticsData
import com.dravetec.casting.model.CastingRequestModel
import com.dravetec.casting.model.CastingVideoData
import com.dravetec.casting.up_next.models.NextVideoData
import com.dravetec.casting.up_next.models.NextVideoModel
import com.dravetec.core.analytics.event_bus.MParticleEventBus
import com.dravetec.core.analytics.model.StartType
import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import com.dravetec.core.config.LocalAppConfig
import com.dravetec.core.di.Qualifiers
import com.dravetec.core.auth.model2.MvpdUser
import com.dravetec.core.mapping.DtoMapper
import com.dravetec.core.routing.event_bus.OpenPlayerEventBus
import com.dravetec.core.routing.event_bus.events.OpenPlayerEvent
import com.dravetec.core.utils.AppLogger
import com.dravetec.domain.usecase.recently_watched.SaveRecentlyWatchedUseCase
import com.dravetec.libraries.auth.core.data.repository.AuthRepository
import com.dravetec.libraries.content_compiler.data.models.ContentItem
import com.dravetec.libraries.content_compiler.domain.LoadContentUseCase
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.Session
import com.google.android.gms.cast.framework.SessionManager
import com.google.android.gms.cast.framework.SessionManagerListener
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.rx3.rxSingle
import org.koin.core.component.inject

/**
 * A foreground service that follows a Google Cast session and casts the next episode.
 *
 * ### Key Responsibilities:
 * - Listens for the lifecycle events of the current Google Cast session
 * - Tracks playback progress, records recently watched progress and triggers "next episode" logic in the final seconds
 * - Fetches the Adobe token and begins casting the next episode
 * - Posts an event to the event bus when the session ends so the local player can continue
 * - Builds the analytics data sent along with the casting request
 *
 * ### Lifecycle:
 * Runs in foreground mode and is not restarted by the system after being killed.
 * Stops itself when the Cast session ends.
 */
class AmcnCastingService :
    Service(),
    CastingKoinComponent {

    companion object {
        /**
         * startForeground rejects an id of 0, so this must stay non-zero. Reusing the same id on
         * each start replaces the notification instead of adding another.
         */
        private const val ONGOING_NOTIFICATION_ID = 101
        private const val ONE_SECOND = 1000
        /**
         * Joined to baseUrl by plain concatenation with no separator added, so baseUrl needs a
         * trailing "/". For example, "…/" + PLAYBACK_API_SUFFIX ends in "/playback-id/api/v1".
         */
        private const val PLAYBACK_API_SUFFIX = "playback-id/api/v1"
    }

    private val coroutineContext: CoroutineContext by inject(qualifier = Qualifiers.mainCoroutineContext)

    /**
     * Built when the instance is constructed, so the injected context is resolved then, not on
     * first use. SupervisorJob keeps a failing child from cancelling the other work in this scope.
     */
    private val scope: CoroutineScope = kotlinx.coroutines.CoroutineScope(coroutineContext + SupervisorJob())

    // --------------------------------------------------------------------------------------------
    // Injected collaborators — loaded lazily on first use to avoid Koin resolution at service instantiation
    // --------------------------------------------------------------------------------------------

    private val authRepository: AuthRepository by inject()
    private val eventBus: OpenPlayerEventBus by inject()
    private val castingManager: CastingManager by inject()
    private val appConfig: RemoteAppConfig by inject()
    private val config: LocalAppConfig by inject()
    private val contentCompiler: LoadContentUseCase by inject()
    private val mappingConverter: DtoMapper<ContentItem, NextVideoModel> by inject()

    // Reactive auth state observable
    private val isAuthenticatedFlow = authRepository.observeAuthState()
        .map { it is MvpdUser }
        .stateIn(scope, SharingStarted.Eagerly, false)

    // Analytics
    private val analyticsEventBus: MParticleEventBus by inject()
    private val recentlyWatchedUseCase: SaveRecentlyWatchedUseCase by inject()

    // --------------------------------------------------------------------------------------------
    // Casting fields
    // --------------------------------------------------------------------------------------------
    private var sessionManager: SessionManager? = null
    private var castSession: CastSession? = null
    private var progressListener: RemoteMediaClient.ProgressListener? = null

    /**
     * A flag that remains false until playback nears its end.
     *
     * When the current position enters the final 3 seconds of a video,
     * this flag is toggled to true. Once true it prevents duplicate or
     * premature fetching of the next episode.
     *
     * The flag resets to false when casting of new content starts,
     * allowing detection to function cleanly across playback loops.
     */
    private var nextEpisodeTriggered = false
    private var recentlyWatchedDisposable: Disposable? = null
    private val analyticsDisposables = CompositeDisposable()
    private var lastSavedPosition: Long = 0L

    // --------------------------------------------------------------------------------------------
    // Analytics fields
    // --------------------------------------------------------------------------------------------
    private var currentPosition: Long = 0
    private var contentId: String? = null
    private var sourceId: String? = null

    /**
     * Handles a playback progress update: records recently watched progress and
     * loads the next episode once playback enters its final seconds.
     */
    private fun onProgressUpdate(positionMs: Long, durationMs: Long) {
        // Kept for the session-ended event, which reports this position to the local player.
        currentPosition = positionMs

        // Recently watched is recorded on every tick, before the up-next check, so it keeps
        // running even when up-next is disabled.
        recordRecentlyWatched(positionMs, durationMs)

        // When it is true, the next-episode load is skipped entirely.
        val upNextDisabled = castingManager.isUpNextDisabled()

        // The window is the last 3000 ms inclusive. For a duration of 1,800,000 ms it is
        // 1,797,000..1,800,000, so with one-second progress ticks about three ticks fall inside
        // it. The positionMs > 0 check keeps an unknown duration of 0 from matching position 0,
        // since 0 lies in -3000..0.
        if (isInNextEpisodeWindow(positionMs, durationMs) && !upNextDisabled) {
            // The trigger flag is set only when a current content id exists. With no id, every
            // later tick in the window tries again. Once set, the flag stays true until
            // startVideoCasting clears it, so a failed load or a signed-out user means no further
            // attempt for this item.
            castingManager
                .getNextVideoUrl()
                ?.let { contentId ->
                    nextEpisodeTriggered = true
                    // Loading runs only for a signed-in user. Otherwise nothing happens and the
                    // trigger flag stays set.
                    loadNextEpisode(contentId)
                }
        }
    }

    private val sessionListener =
        ChromecastSessionListener<CastSession>(
            object : CastButtonState {
                override fun onSessionStarting() {
                    AppLogger.debug(
                        this::class.java.simpleName,
                        "onSessionStarting."
                    )
                }

                override fun onSessionStarted(castSession: CastSession) {
                    AppLogger.debug(
                        this::class.java.simpleName,
                        "onSessionStarted."
                    )
                }

                override fun onSessionEnding() {
                    AppLogger.debug(
                        this::class.java.simpleName,
                        "onSessionEnding."
                    )
                }

                override fun onSessionEnded() {
                    // This must run before releaseCasting, which resets currentPosition to 0.
                    // Otherwise the local player would be told to resume from the start.
                    castingManager.getVideoData()?.nId?.let {
                        publishEvent(it.toInt().toString())
                    }

                    AppLogger.debug(
                        this::class.java.simpleName,
                        "onSessionEnded."
                    )
                    // Teardown order: listeners are released first, then the notification is
                    // removed, then the service stops. stopSelf leads to onDestroy, which calls
                    // releaseCasting again. That second call finds the fields already null and
                    // skips the removals.
                    releaseCasting()
                    stopForeground(true)
                    stopSelf()
                }

                override fun onSessionFailed() {
                    AppLogger.debug(
                        this::class.java.simpleName,
                        "onSessionFailed."
                    )
                }
            }
        )

    /**
     * A bare Binder is returned, so binding clients get no interface to call into this service.
     */
    override fun onBind(intent: Intent?): IBinder = Binder()

    /**
     * Invoked when the service is being destroyed.
     *
     * Performs cleanup such as releasing callbacks, detaching listeners,
     * and any remaining housekeeping required before the service is
     * completely torn down.
     */
    override fun onDestroy() {
        AppLogger.debug(AmcnCastingService::class.java.simpleName, "casting service onDestroy.")
        releaseCasting()
        analyticsDisposables.clear()
        // Cancelling the scope ends the auth state collection started at construction.
        scope.cancel("$this : casting service onDestroy.")
        super.onDestroy()
    }

    /**
     * Entry point executed when the service starts.
     *
     * Starts the foreground notification, initialises the casting session manager
     * and subscribes to analytics events.
     *
     * @return Start mode which determines how the system handles the service if it is killed.
     *
     */
    override fun onStartCommand(
        intent: Intent?,
        flags: Int,
        startId: Int
    ): Int {
        AppLogger.debug(AmcnCastingService::class.java.simpleName, "casting service onStartCommand.")

        // This is done first, because a service started with startForegroundService must call
        // startForeground within a short system deadline or the app is stopped.
        startForegroundNotification()
        initSessionManager()
        subscribeAnalyticsEvents()

        // After the process is killed the system does not recreate the service. It runs again only
        // when something starts it.
        return START_NOT_STICKY
    }

    /**
     * Starts the service as a foreground process with a persistent notification.
     *
     * Creates a notification channel (for Android O and above) and displays
     * a basic notification to keep the service running reliably while casting.
     */
    private fun startForegroundNotification() {
        // Channels exist only from Android O. Below it, NotificationCompat ignores the channel id,
        // so the empty string is never used.
        val channelId =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                createNotificationChannel(
                    "casting_service_channel",
                    "amcn_casting_service"
                )
            } else {
                ""
            }

        val notification =
            NotificationCompat.Builder(this, channelId)
                .setOngoing(true)
                .setSmallIcon(R.drawable.ic_casting_notification)
                .setPriority(NotificationCompat.PRIORITY_MIN)
                .setCategory(Notification.CATEGORY_SERVICE)
                .build()

        startForeground(ONGOING_NOTIFICATION_ID, notification)

        AppLogger.debug(AmcnCastingService::class.java.simpleName, "casting service started.")
    }

    /**
     * Creates and registers a notification channel required for
     * displaying notifications on Android O and above.
     *
     * @param channelId Unique identifier for the notification channel.
     * @param channelName Human-readable name shown in system settings.
     *
     * @return The created channel ID, ready for use in notifications.
     */
    private fun createNotificationChannel(
        channelId: String,
        channelName: String
    ) = run {

        val chan =
            NotificationChannel(
                channelId,
                channelName,
                NotificationManager.IMPORTANCE_NONE
            ).apply {
                lightColor = Color.BLACK
                lockscreenVisibility = Notification.VISIBILITY_PRIVATE
            }

        val service =
            getSystemService(
                Context.NOTIFICATION_SERVICE
            ) as NotificationManager

        // Creating a channel whose id already exists does not add a second one, so repeated starts
        // are harmless here.
        service.createNotificationChannel(chan)
        channelId
    }

    /**
     * Initialises the Cast session manager used for monitoring lifecycle events.
     *
     * Retrieves the manager instance from CastingManager and assigns the active cast session
     * for later use during playback.
     */
    @Suppress("UNCHECKED_CAST")
    private fun initSessionManager() {
        AppLogger.debug(AmcnCastingService::class.java.simpleName, "casting data initialized.")

        sessionManager = castingManager.getSessionManager()
        // The session is captured once per start. If no cast session exists at this moment, no
        // progress listener is attached, and neither recording nor up-next runs.
        progressListener?.let { castSession?.remoteMediaClient?.removeProgressListener(it) }
        castSession = sessionManager?.currentCastSession

        // The unchecked cast lets the CastSession-typed listener register through the
        // Session-typed overload.
        sessionManager?.addSessionManagerListener(
            sessionListener as SessionManagerListener<Session>
        )

        attachProgressListener()
    }

    /**
     * Attaches a listener that responds to playback progress updates.
     *
     * Subscribes to position callbacks from the active Cast session to track playback advancement.
     * Records recently watched progress and triggers next-episode logic when threshold conditions are met.
     */
    private fun attachProgressListener() {
        val listener = RemoteMediaClient.ProgressListener { position, duration ->
            onProgressUpdate(position, duration)
        }
        progressListener = listener

        // Progress is reported every 1000 ms. The next-episode window and the currentPosition sent
        // on session end are only as fine as this interval.
        castSession
            ?.remoteMediaClient
            ?.addProgressListener(listener, ONE_SECOND.toLong())
    }

    /**
     * Determines whether the current playback position falls within the final three seconds
     * and whether the next-episode trigger has not yet been activated.
     *
     * @param positionMs Current position in milliseconds.
     * @param durationMs Total media duration in milliseconds.
     *
     * @return True when the service should prepare to load the next episode.
     */
    private fun isInNextEpisodeWindow(
        positionMs: Long,
        durationMs: Long
    ) = !nextEpisodeTriggered && positionMs > 0 && positionMs in (durationMs - 3000)..durationMs

    /**
     * Loads the Adobe authentication token required for streaming content.
     *
     * Invoke the token loading flow.
     *
     * @param nextVideoData Metadata for the upcoming episode, used during token generation.
     *
     * @return A Single that emits the token string on success, or an error.
     */
    private fun loadAdobeToken(nextVideoData: NextVideoData?): Single<String> {
        return rxSingle {
            authRepository.fetchToken(
                guid = nextVideoData?.videoId.orEmpty(),
                title = nextVideoData?.title.orEmpty(),
                rating = nextVideoData?.rating.orEmpty()
            )
        }.flatMap { result ->
            result.fold(
                onSuccess = { Single.just(it) },
                onFailure = { Single.error(it) }
            )
        }
    }
    /**
     * Loads the adobe token and casts the next video to the receiver.
     *
     * @param nextVideoModel The model containing all required video metadata.
     */
    @SuppressLint("CheckResult")
    private fun fetchAdobeTokenAndCast(nextVideoModel: NextVideoModel) {
        // A token failure does not block casting. The error branch still casts, with a null short
        // media token, and only logs the failure.
        loadAdobeToken(nextVideoModel.nextVideoData)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { adobeToken ->
                    AppLogger.debug(AmcnCastingService::class.java.simpleName, "adobe token loaded")
                    startVideoCasting(nextVideoModel, adobeToken)
                },
                { throwable ->

                    startVideoCasting(nextVideoModel, null)
                    AppLogger.error(
                        AmcnCastingService::class.java.simpleName,
                        "::adobe token loading failed (casting flow): ${throwable.localizedMessage}"
                    )
                }
            )
    }

    /**
     * Loads the next episode based on the provided content ID.
     *
     * When the user is signed in, triggers an asynchronous use case that compiles the upcoming
     * playback model, maps the result, and executes the callback upon success or failure.
     *
     * @param contentId The unique identifier of the content whose next episode should be loaded.
     */
    @SuppressLint("CheckResult")
    private fun loadNextEpisode(contentId: String) {
        AppLogger.debug(AmcnCastingService::class.java.simpleName, "loadNextEpisodeData")

        // When the user is not signed in, nothing is loaded and nothing is logged beyond the debug
        // line.
        if (isLoggedIn()) {
            // If convertNullable returns null, the !! throws inside map and Rx routes it to the
            // error callback. handleNextEpisodeManifest therefore never gets null from this path.
            contentCompiler.execute(LoadContentUseCase.ContentParams.ofContentUrl(contentId, null, null))
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .map { content ->
                    mappingConverter.convertNullable(content)!!
                }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { mappedModel -> handleNextEpisodeManifest(mappedModel) },
                    { error ->
                        AppLogger.error(
                            AmcnCastingService::class.java.simpleName,
                            "::video-player module loading failed: ${error.localizedMessage}"
                        )
                    }
                )
        }
    }

    /**
     * Handles the result of a next-episode manifest fetch operation.
     *
     * @param data The mapped [NextVideoModel] containing metadata for the next item,
     * or null if the fetch failed.
     */
    private fun handleNextEpisodeManifest(data: NextVideoModel?) {
        AppLogger.debug(AmcnCastingService::class.java.simpleName, "::next episode manifest loaded: $data")
        // A null model ends the flow without casting.
        data?.let { model ->
            fetchAdobeTokenAndCast(model)
        }
    }

    /**
     * Publishes a local casting event to allow the active player instance
     * to synchronize with the Cast session's current state.
     *
     * @param nId The identifier of the content whose playback was active.
     */
    private fun publishEvent(nId: String) {
        // currentPosition is the last progress tick, so it can trail the receiver by up to about
        // one second.
        eventBus.post(OpenPlayerEvent(nId, currentPosition))
    }

    /**
     * Indicates whether the user is currently signed in.
     *
     * @return True when the user is signed in.
     */
    private fun isLoggedIn(): Boolean = authRepository.isSignedIn()

    /**
     * The flow is collected eagerly in scope from construction and stops when onDestroy cancels
     * the scope. It is true only while the auth state is an MvpdUser.
     */
    private fun isAuthenticated(): Boolean = isAuthenticatedFlow.value

    /**
     * Releases all active Chromecast session resources and clears internal observers.
     */
    private fun releaseCasting() {
        AppLogger.debug(AmcnCastingService::class.java.simpleName, "casting service released.")
        // The progress listener is removed before castSession is nulled, because removal needs the
        // session's media client.
        progressListener?.let { castSession?.remoteMediaClient?.removeProgressListener(it) }
        castSession = null

        // Remove listeners
        sessionManager?.removeSessionManagerListener(
            sessionListener,
            CastSession::class.java
        )
        sessionManager = null
        // Disposing here drops an in-flight recently watched save once casting is released.
        if (recentlyWatchedDisposable?.isDisposed?.not() == true) recentlyWatchedDisposable?.dispose()

        currentPosition = 0
    }

    /**
     * Starts casting the next video to the connected device.
     *
     * Resets the progress state, constructs the casting payload using the loaded
     * video model and token, and loads the media onto the receiver.
     *
     * @param nextVideoModel The model representing the next video to cast.
     * @param adobeToken The token required for authenticating with the media server, if any.
     */
    private fun startVideoCasting(
        nextVideoModel: NextVideoModel,
        adobeToken: String?
    ) {
        AppLogger.debug(AmcnCastingService::class.java.simpleName, "startVideoCasting")

        // Reset progress trigger
        nextEpisodeTriggered = false

        // The user's access token becomes the request token, and the Adobe token, which may be
        // null, becomes the short media token.
        val videoData =
            buildCastingVideoData(
                nextVideoModel,
                authRepository.getAccessToken(),
                adobeToken
            )
        castingManager.refreshCasting(
            videoData,
            object : MediaLoadingCallback {
                override fun onCastingMediaLoaded() {
                    AppLogger.debug(this::class.java.simpleName, "onCastingMediaLoaded")
                }
            }
        )
    }

    /**
     * Builds the data object required to cast a video to the receiver.
     *
     * @param nextVideoModel The model containing all video-related information.
     * @param token The authentication token required for media playback.
     * @param shortMediaToken A short-lived token used for secure media access.
     *
     * @return A [CastingVideoData] instance ready for casting.
     */
    private fun buildCastingVideoData(
        nextVideoModel: NextVideoModel,
        token: String?,
        shortMediaToken: String?
    ) = CastingVideoData(
        nId = nextVideoModel.nextVideoData?.nId,
        videoId = nextVideoModel.nextVideoData?.videoId.orEmpty(),
        title = getVideoTitle(nextVideoModel),
        subtitle = buildSubtitle(nextVideoModel),
        imageUrl = nextVideoModel.nextVideoData?.image.orEmpty(),
        autoPlay = true,
        isVOD = nextVideoModel.metadata?.isLive != true,
        customMetaData =
            buildCastingRequest(
                nextVideoModel,
                token,
                shortMediaToken
            ),
        nextVideoUrl = nextVideoModel.nextVideoUrl
    )

    /**
     * Constructs the analytics metadata required when casting a video.
     *
     * Gathers analytics-related information such as channel details, metadata
     * attributes, user state, and Youbora analytics data.
     *
     * @param nextVideoModel The source video model used to extract relevant analytics fields.
     * @return A populated [AnalyticsData] instance.
     */
    private fun buildAnalyticsData(nextVideoModel: NextVideoModel) =
        AnalyticsData(
            appConfig.analytics?.youbora?.youboraAppId,
            nextVideoModel.nextVideoData?.title,
            nextVideoModel.metadata?.isLive ?: false,
            appConfig.channel?.serviceId,
            nextVideoModel.nextVideoData?.showTitle,
            nextVideoModel.metadata?.episodeNumber,
            nextVideoModel.metadata?.seasonNumber?.toString(),
            appConfig.channel?.fullName,
            nextVideoModel.nextVideoData?.nId,
            nextVideoModel.metadata?.genres?.joinToString(),
            "",
            config.buildVersion,
            appConfig.analytics?.youbora?.appName,
            nextVideoModel.metadata?.videoId,
            if (isLoggedIn()) "auth" else "unauth",
            true,
            StartType.START_TYPE_AUTOPLAY.actionName,
            config.platform,
            sourceId,
            contentId,
            nextVideoModel.metadata?.episodeNumber,
            nextVideoModel.nextVideoData?.title,
            config.device,
            nextVideoModel.metadata?.genres?.joinToString(),
            "",
            "",
            "",
            "",
            config.advertisingID,
            Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID),
            config.platform
        )


    /**
     * Builds a [CastingRequestModel] instance using the provided video model and authentication data.
     *
     * @param nextVideoModel The model containing metadata for the video to be cast.
     * @param token The user authentication token.
     * @param shortMediaToken A short media token used for certain streaming scenarios.
     *
     * @return A populated [CastingRequestModel] ready to use in the casting flow.
     */
    private fun buildCastingRequest(
        nextVideoModel: NextVideoModel,
        token: String?,
        shortMediaToken: String?
    ): CastingRequestModel {
        val castingRequest =
            CastingRequestModel.Builder()
                .token(token)
                .shortMediaToken(shortMediaToken)
                .nId(nextVideoModel.nextVideoData?.nId)
                .bcAccountId(appConfig.keys?.bcAccountId)
                .videoId(nextVideoModel.metadata?.videoId)
                .playerId(appConfig.keys?.bcPlayerId)
                .playbackServiceUrl(appConfig.endpoints.baseUrl + PLAYBACK_API_SUFFIX)
                .isLive(nextVideoModel.metadata?.isLive ?: false)
                .deviceId(config.deviceUUID)
                .networkCode(appConfig.channel?.serviceId)
                .tenant(config.tenant)
                .platform(config.platform)
                .nextVideoUrl(nextVideoModel.nextVideoUrl)
                .analytics(buildAnalyticsData(nextVideoModel))

        // This reads the StateFlow value, which starts as false until the auth stream first emits.
        // Early in the service's life the MVPD fields below can therefore be left unset.
        if (isAuthenticated()) {
            // If the current user is not an MvpdUser, the cast gives null. The id fields are then
            // null and both flags default to false.
            val user = authRepository.getCurrentUser() as? MvpdUser
            castingRequest
                .adobeId(user?.adobeId)
                .accountId(user?.adobeId)
                .shortname(user?.mvpdProviderId)
                .concurrencyMonitoring(user?.isConcurrencyMonitoringEnabled ?: false)
                .hbaStatus(user?.hbaStatus ?: false)
        }

        // livestreamId is set only for live content, using the same videoId as the request.
        if (nextVideoModel.metadata?.isLive == true) {
            castingRequest.livestreamId(nextVideoModel.metadata?.videoId)
        }
        return castingRequest.build()
    }

    /**
     * Builds a subtitle string consisting of the season/episode number and the episode title.
     *
     * @param nextVideoModel The model containing metadata for the next video.
     * @return A formatted subtitle or an empty string if show information is unavailable.
     */
    private fun buildSubtitle(nextVideoModel: NextVideoModel): String =
        if (!nextVideoModel.nextVideoData?.showTitle.isNullOrEmpty()) {
            // Example: seasonEpisodeNumber "S1 E2" and title "Pilot" give "S1 E2, Pilot". If
            // seasonEpisodeNumber is null, the result starts with ", ".
            nextVideoModel.nextVideoData?.seasonEpisodeNumber.orEmpty() + ", " + nextVideoModel.nextVideoData?.title.orEmpty()
        } else {
            ""
        }

    /**
     * Determines the appropriate video title based on available metadata.
     *
     * Returns the show title when available; otherwise falls back to the episode title.
     *
     * @param nextVideoModel The model containing metadata for the next video.
     * @return The resolved video title or an empty string if neither value is available.
     */
    private fun getVideoTitle(nextVideoModel: NextVideoModel): String =
        if (nextVideoModel.nextVideoData?.showTitle.isNullOrEmpty()) {
            // With no show title, the episode title becomes the main title, and buildSubtitle
            // returns "". This avoids showing the title twice.
            nextVideoModel.nextVideoData?.title ?: ""
        } else {
            nextVideoModel.nextVideoData?.showTitle ?: ""
        }

    /**
     * Subscribes to analytics events such as user ID and session UUID updates.
     *
     * Uses the `analyticsEventBus` to listen for relevant events and updates local tracking fields
     * (`contentId` and `sourceId`) accordingly.
     */
    @SuppressLint("CheckResult")
    private fun subscribeAnalyticsEvents() {
        // contentId and sourceId stay null until each stream first emits. buildAnalyticsData reads
        // whatever value is current when the request is built.
        analyticsDisposables.clear()
        analyticsDisposables.add(analyticsEventBus
            .getUserIdStream()
            .subscribe { contentId = it.userId.toString() })

        analyticsDisposables.add(analyticsEventBus
            .getSessionStream()
            .subscribe { sourceId = it.sessionUuid })
    }

    /**
     * Saves the current playback progress to recently watched when the use case allows it.
     */
    private fun recordRecentlyWatched(
        currentPositionMs: Long,
        totalDurationMs: Long
    ) {
        // Positions here are the progress callback's milliseconds, passed as they are. When there
        // is no current video data, isLive comes out false.
        val shouldSave =
            recentlyWatchedUseCase.shouldSave(
                isLive = castingManager.getVideoData()?.isVOD == false,
                bcid = castingManager.getVideoData()?.contentType,
                fromPosition = lastSavedPosition,
                toPosition = currentPositionMs,
                lastPosition = totalDurationMs
            )

        if (!shouldSave) return

        // The saved position is updated before the save completes. A failed save is not retried
        // until shouldSave allows a later position.
        lastSavedPosition = currentPositionMs

        // Only the latest save stays in flight. An earlier one still running is disposed first.
        recentlyWatchedDisposable?.takeIf { !it.isDisposed }?.dispose()

        val params =
            SaveRecentlyWatchedUseCase.SaveRecentlyWatchedParams(
                isLive = castingManager.getVideoData()?.isVOD == false,
                contentId = castingManager.getVideoData()?.contentType,
                positionMillis = lastSavedPosition,
                durationMillis = totalDurationMs,
                bcid = castingManager.getVideoData()?.seriesId,
                episodeNumber = castingManager.getVideoData()?.nId
            )

        // Execute use case (fire-and-forget)
        recentlyWatchedDisposable =
            recentlyWatchedUseCase
                .execute(params)
                .subscribeOn(Schedulers.io())
                .subscribe(
                    {

                    },
                    { error ->
                        AppLogger.error(
                            AmcnCastingService::class.java.simpleName,
                            ":: video-player module failed to add to recently watched: ${error.localizedMessage}"
                        )
                    }
                )
    }

}
