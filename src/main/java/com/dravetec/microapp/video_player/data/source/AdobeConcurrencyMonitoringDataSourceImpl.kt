/*
 * Tracks a playback session with a remote stream-concurrency service. When media that needs
 * authentication starts, it sends filtered metadata to create a session, then sends heartbeats to
 * the session URL from the Location header. Heartbeats are spaced by each response's
 * Date-to-Expires gap, and a delete request goes out when the chain ends or is disposed.
 * startPlaybackSession must run first to set the asset, the live flag and the auth requirement;
 * play, ad play and live buffering end restart monitoring only when no chain is active, pause arms
 * a kill timer, and end, exit, cast and error tear down at once. heartBeatDisposable is the shared
 * state, guarded by the instance lock, and every non-success response passes through one handler
 * that may report a message, refresh keys, restart or sign out.
 */
package com.dravetec.microapp.video_player.data.source

import android.content.Context
import android.os.Build
import android.os.CountDownTimer
import android.text.TextUtils
import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import com.dravetec.core.auth.model2.MvpdUser
import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import com.dravetec.core.config.LocalAppConfig
import com.dravetec.core.extensions.getAppVersionName
import com.dravetec.core.extensions.getDeviceId
import com.dravetec.core.utils.AppLogger
import com.dravetec.core.utils.CoreUtils
import com.dravetec.core.utils.rx.DefaultErrorConsumer
import com.dravetec.data.GsonApiClient
import com.dravetec.libraries.auth.core.data.repository.AuthRepository
import com.dravetec.microapp.video_player.data.api.AdobeConcurrencyMonitoringApi
import com.dravetec.microapp.video_player.data.model.response.AdobePrimetimeErrorResponse
import com.dravetec.microapp.video_player.di.VideoPlayerKoinComponent
import com.google.gson.Gson
import com.newrelic.agent.android.instrumentation.GsonInstrumentation
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.SingleObserver
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Action
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import okhttp3.Interceptor
import org.koin.core.component.inject
import org.reactivestreams.Publisher
import retrofit2.HttpException
import retrofit2.Response
import java.net.HttpURLConnection
import java.text.SimpleDateFormat
import java.util.HashMap
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * Stream concurrency monitoring through the Adobe Primetime concurrency API.
 */
internal class AdobeConcurrencyMonitoringDataSourceImpl(
    private val concurrencyMonitoringAppId: String?,
    isStaging: Boolean,
    private val context: Context,
    private val localAppConfig: LocalAppConfig,
    private val remoteAppConfig: RemoteAppConfig?
) : GsonApiClient<AdobeConcurrencyMonitoringApi>(
    baseUrl = getBaseUrl(isStaging),
    headersInterceptors = createHeadersInterceptor(concurrencyMonitoringAppId),
    null
),
    AdobeConcurrencyMonitoringDataSource,
    VideoPlayerKoinComponent {

    override fun getApiClass() = AdobeConcurrencyMonitoringApi::class.java

    private val authRepo: AuthRepository by inject()

    /**
     * Both the interval and the total equal PAUSE_KILL_TIME, so onTick does nothing useful and
     * only onFinish matters: it deletes the session once a pause has lasted the full time.
     */
    private val pauseSessionKillTimer = object : CountDownTimer(
        PAUSE_KILL_TIME,
        PAUSE_KILL_TIME
    ) {
        override fun onTick(millisUntilFinished: Long) {
        }

        override fun onFinish() {
            deleteSession()
        }
    }

    /**
     * Cached so the list of allowed metadata keys is fetched once and replayed to every
     * startMonitoring call; a 400 response with a metadata refresh obligation replaces it.
     */
    private var metadataKeys = apiModel.metadataKeys.cache()

    private var isLive = false
    private var isMediaRequireAuth = false
    private var duration = 0L
    /**
     * Null or disposed means no session chain is active; the resume callbacks test exactly this
     * before starting a new one.
     */
    private var heartBeatDisposable: Disposable? = null
    /**
     * Receives the user-facing message when the service rejects a session with 409 or ends it
     * remotely with 410.
     */
    private var errorSingleObserver: SingleObserver<String>? = null

    private var analyticsMetadataModel: AnalyticsMetadataModel? = null

    /**
     * Resets duration to zero. A null requiresAuth counts as false, which keeps startMonitoring
     * from creating any session.
     */
    override fun startPlaybackSession(analyticsMetadataModel: AnalyticsMetadataModel, requiresAuth: Boolean?) {
        this.analyticsMetadataModel = analyticsMetadataModel
        duration = 0L
        isMediaRequireAuth = requiresAuth ?: false
        isLive = analyticsMetadataModel.isLive ?: false
    }

    @Synchronized
    override fun onVideoStart(duration: Long?) {
        this.duration = duration ?: 0L
        // startMonitoring first disposes any chain still running, so the old session is deleted
        // before its replacement is created.
        heartBeatDisposable = startMonitoring()
    }

    private fun startMonitoring(): Disposable {
        // Disposing the previous chain fires its delete action and cancels a pending pause kill
        // before the new session request is built.
        deleteSession()
        // Without both conditions an already-disposed Disposable is returned, so later play or
        // buffering callbacks try startMonitoring again.
        return if (isMediaRequireAuth && concurrencyMonitoringAppId != null) {
            metadataKeys
                .subscribeOn(Schedulers.io())
                .flatMap { keys ->
                    val metaData = metaData
                    // Only entries whose keys the service listed are sent; with keys [assetId,
                    // channel], every other metadata entry is dropped.
                    val filteredMetaData = metaData.filter { keys.contains(it.key) }
                    Flowable.just(filteredMetaData)
                }
                .flatMap { metaData ->
                    val adobeUser = runBlocking {
                        requireAdobeUser()
                    }
                    apiModel.createSession(
                        adobeUser.mvpdProviderId,
                        requireNotNull(adobeUser.adobeId),
                        metaData
                    )
                }
                .flatMap(errorHandlerFunction)
                .flatMap { response ->
                    Flowable.just(response).doOnCancel(getDeleteSessionAction(response.headers()["Location"]))
                }
                .flatMap { response ->
                    createHeartBeatRepeatFlowable(response.headers()["Location"])
                        .delaySubscription(getDelayFromResponse(response), TimeUnit.MILLISECONDS)
                        .doFinally(getDeleteSessionAction(response.headers()["Location"]))
                }.onErrorResumeNext { throwable: Throwable ->
                    throwable.printStackTrace()
                    Flowable.empty()
                }.subscribe({}, DefaultErrorConsumer(AdobeConcurrencyMonitoringDataSourceImpl::class.java.simpleName))
        } else {
            Disposable.disposed()
        }
    }

    @Synchronized
    private fun deleteSession() {
        pauseSessionKillTimer.cancel()
        // The field is not cleared here; a disposed value is enough for the resume callbacks to
        // start over.
        heartBeatDisposable.let { disposable ->
            if (disposable != null && !disposable.isDisposed) disposable.dispose()
        }
    }

    /**
     * Sends the delete independently of the chain being torn down; a failure is swapped for a
     * stream that never ends, so nothing is reported.
     */
    private fun getDeleteSessionAction(sessionUrl: String?) = Action {
        val adobeUser = runBlocking {
            requireAdobeUser()
        }
        apiModel.deleteSession(adobeUser.mvpdProviderId, requireNotNull(adobeUser.adobeId), sessionUrl)
            .subscribeOn(Schedulers.io())
            .onErrorResumeNext { Flowable.never() }
            .subscribe()
    }

    /**
     * The user is resolved once here, so every repeated heartbeat carries the same provider and
     * id. repeat() resubscribes after each delayed success, which issues the next heartbeat.
     */
    private fun createHeartBeatRepeatFlowable(sessionUrl: String?): Flowable<Response<Void?>> {
        val adobeUser = runBlocking {
            requireAdobeUser()
        }
        return apiModel.heartbeat(
            adobeUser.mvpdProviderId,
            requireNotNull(adobeUser.adobeId),
            sessionUrl
        )
            .flatMap(errorHandlerFunction)
            .flatMap { response ->
                Flowable.just(response)
                    .delay(getDelayFromResponse(response), TimeUnit.MILLISECONDS)
            }
            .repeat()
    }

    /**
     * Takes the first auth state and casts it; a non-MvpdUser state throws ClassCastException
     * inside whichever Rx step called it.
     */
    private suspend fun requireAdobeUser(): MvpdUser {
        return authRepo.observeAuthState().map { it as MvpdUser }.first()
    }

    /**
     * Builds the metadata sent when a stream session is created.
     */
    private val metaData: Map<String, String>
        get() {
            val metaDataMap = HashMap<String, String>()

            // The channel's full name fills three separate keys, which are omitted if the remote
            // config or channel is absent.
            remoteAppConfig?.channel?.fullName?.run {

                metaDataMap["programmerName"] = this
                metaDataMap["channel"] = this
                metaDataMap["applicationName"] = this
            }

            // Throws when startPlaybackSession has not supplied a video id.
            metaDataMap["assetId"] = requireNotNull(analyticsMetadataModel?.videoId)

            metaDataMap["contentType"] = if (isLive) "live" else "vod"

            // Only the first genre is sent, and only when it is non-empty.
            analyticsMetadataModel?.genres?.let { genreList ->
                if (genreList.isNotEmpty() && !TextUtils.isEmpty(genreList[0])) {
                    metaDataMap["genre"] = genreList[0]
                }
            }

            // Duration is sent only for live content whose onVideoStart passed a nonzero value.
            if (isLive && duration != 0L) {
                metaDataMap["duration"] = duration.toString()
            }

            metaDataMap["deviceId"] = context.contentResolver.getDeviceId()
            metaDataMap["deviceName"] = CoreUtils.getDeviceName()
            metaDataMap["marketingName"] = Build.MODEL
            metaDataMap["mobileDevice"] = false.toString()
            metaDataMap["osName"] = System.getProperty("os.name")
            // Cannot be null here, because startMonitoring builds metadata only when the app id is
            // present.
            metaDataMap["applicationId"] = requireNotNull(concurrencyMonitoringAppId)
            metaDataMap["applicationPlatform"] = localAppConfig.platform
            metaDataMap["applicationVersion"] = context.getAppVersionName()

            analyticsMetadataModel?.channel?.let { streamId ->
                if (!streamId.isNullOrEmpty()) {
                    metaDataMap["streamId"] = streamId
                }
            }

            // The user's metadata is added last, so any of its keys that match the ones above
            // overwrite them.
            val adobeUser = runBlocking {
                requireAdobeUser()
            }

            // Add the extra metadata of the Adobe user
            metaDataMap.putAll(adobeUser.metadata)

            return metaDataMap
        }

    @Synchronized
    override fun bufferingEnded() {
        // For video on demand, buffering end never restarts monitoring.
        if (!isLive) {
            return
        }
        pauseSessionKillTimer.cancel()
        if (heartBeatDisposable.let { it == null || it.isDisposed }) {
            heartBeatDisposable = startMonitoring()
        }
    }

    override fun onCastStart() {
        deleteSession()
    }

    override fun onVideoEnd() {
        deleteSession()
    }

    override fun onVideoExit() {
        deleteSession()
    }

    override fun onMediaError() {
        deleteSession()
    }

    @Synchronized
    override fun onPlay() {
        // Cancelling the pending kill lets a pause shorter than PAUSE_KILL_TIME keep the same
        // session.
        pauseSessionKillTimer.cancel()
        if (heartBeatDisposable.let { it == null || it.isDisposed }) {
            heartBeatDisposable = startMonitoring()
        }
    }

    override fun onPause() {
        // If nothing cancels the timer before it runs out, onFinish deletes the session.
        pauseSessionKillTimer.start()
    }

    @Synchronized
    override fun onAdPlay() {
        pauseSessionKillTimer.cancel()
        if (heartBeatDisposable.let { it == null || it.isDisposed }) {
            heartBeatDisposable = startMonitoring()
        }
    }

    override fun onAdPause() {
        pauseSessionKillTimer.start()
    }

    override fun onAdExit() {
        deleteSession()
    }

    override fun setErrorMessageSingleObserver(singleObserver: SingleObserver<String>) {
        errorSingleObserver = singleObserver
    }

    /**
     * A new Function is built on each access. Success passes through unchanged, a null response
     * ends the stream empty, and the codes below decide the other outcomes.
     */
    private val errorHandlerFunction: Function<Response<Void?>, Publisher<Response<Void?>>>
        get() = Function {
            if (it == null) {
                return@Function Flowable.empty()
            }

            if (it.isSuccessful) {
                return@Function Flowable.just(it)
            }

            // Restarts monitoring under the instance lock; startMonitoring disposes the current
            // chain, which deletes its session, before creating a new one.
            val updateKeys = {
                synchronized(this@AdobeConcurrencyMonitoringDataSourceImpl) { heartBeatDisposable = startMonitoring() }
                Unit
            }

            // Reads and parses the error body once into the service's error model; advice and
            // obligations come from that single parse.
            val errorResponse = if (it.errorBody() != null) {
                GsonInstrumentation.fromJson(Gson(), it.errorBody()?.string(), AdobePrimetimeErrorResponse::class.java)
            } else {
                null
            }

            val advice = errorResponse?.associatedAdvice

            val obligations = errorResponse?.obligations

            when (it.code()) {
                // A 410 without a body restarts monitoring and fails this stream; with
                // REMOTE_TERMINATION advice, the message goes to the observer and control falls
                // through to the logout check.
                HttpURLConnection.HTTP_GONE -> {
                    if (errorResponse == null) {
                        updateKeys()
                        return@Function Flowable.error(HttpException(it))
                    } else if (!advice.isNullOrEmpty() && advice[0].type.equals(AdobePrimetimeErrorResponse.AssociatedAdvice.Type.REMOTE_TERMINATION.nameEnum, ignoreCase = true)) {
                        errorSingleObserver?.onSuccess(requireNotNull(advice[0].message))
                        AppLogger.info(TAG, "Session stopped due to REMOTE_TERMINATION")
                    }
                }
                // A 409 always reports a message, the advice text for RULE_VIOLATION or a generic
                // fallback, then falls through.
                HttpURLConnection.HTTP_CONFLICT -> {
                    val message = if (!advice.isNullOrEmpty() && advice[0].type.equals(AdobePrimetimeErrorResponse.AssociatedAdvice.Type.RULE_VIOLATION.nameEnum, ignoreCase = true)) {
                        advice[0].message
                    } else {
                        "Concurrency monitoring error"
                    }
                    errorSingleObserver?.onSuccess(requireNotNull(message))
                    AppLogger.info(TAG, "Session stopped due to RULE_VIOLATION policies")
                }
                // The keys are replaced before updateKeys runs on completion, so the restarted
                // chain filters metadata with the fresh list; this stream then ends empty.
                HttpURLConnection.HTTP_BAD_REQUEST -> {
                    AppLogger.info(TAG, "Bad request, restarting session")
                    return@Function Completable.complete().also {
                        if (!obligations.isNullOrEmpty()) {
                            if (obligations[0].action.equals("refresh", ignoreCase = true)) {
                                val arguments = obligations[0].arguments
                                if (arguments != null && arguments.contains("metadata")) {
                                    metadataKeys = apiModel.metadataKeys.cache()
                                    AppLogger.info(TAG, "updating metadata due to obligations")
                                }
                            }
                        }
                    }.doOnComplete(updateKeys).andThen(Flowable.empty())
                }
                HttpURLConnection.HTTP_UNAUTHORIZED -> {
                    AppLogger.info(TAG, "Unauthorized, session can't be created")
                    return@Function Flowable.error(HttpException(it))
                }
                else -> {
                    return@Function Flowable.error(HttpException(it))
                }
            }

            // Reached only after 409 or 410 handling; a logout obligation signs the user out on a
            // background coroutine.
            if (!obligations.isNullOrEmpty()) {
                if (obligations[0].action.equals("logout", ignoreCase = true)) {
                    GlobalScope.launch(Dispatchers.IO) { authRepo.signOut() }
                }
            }

            // never() keeps the stream open without emitting, so no further heartbeats are sent
            // and doFinally does not fire until disposal.
            return@Function Flowable.never()
        }

    override fun getKoin() = super<VideoPlayerKoinComponent>.getKoin()

    companion object {
        private const val TAG = "adobeprimetime"
        // Locale.US makes English day and month names in HTTP date headers parse on any device
        // locale.
        private val dateFormat = SimpleDateFormat(
            "EEE, d MMM yyyy HH:mm:ss zzz",
            Locale.US
        )

        /**
         * Returns the delay in milliseconds before sending another heartbeat
         */
        private fun getDelayFromResponse(response: Response<*>): Long {
            // The wait is Expires minus Date; for example, Date 10:00:00 and Expires 10:01:00 give
            // 60000 ms.
            val date = dateFormat.parse(response.headers()["Date"]).time
            return dateFormat.parse(response.headers()["Expires"]).time - date
        }

        // 15 minutes pause = kill session.
        private val PAUSE_KILL_TIME = TimeUnit.MINUTES.toMillis(15)

        // With no app id, no header interceptor is added, and startMonitoring never creates a
        // session either.
        private fun createHeadersInterceptor(appId: String?): List<Interceptor> {
            if (appId == null) {
                return emptyList()
            }
            return listOf(AdobeConcurrencyMonitoringHeadersInterceptor(appId))
        }

        private fun getBaseUrl(isStaging: Boolean = false): String {
            return if (isStaging) "https://streams-stage.adobeprimetime.com/v2/" else "https://streams.adobeprimetime.com/v2/"
        }
    }
}
