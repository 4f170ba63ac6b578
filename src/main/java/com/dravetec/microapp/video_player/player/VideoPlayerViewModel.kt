/*
 * Holds the video player screen's state and exposes it as LiveData for the screen to observe.
 * loadVideoData starts everything: it picks a loader by cast-session state, stores the loaded
 * VideoPlayerModel in videoPlayerModel and starts collecting auth-state and feature-flag updates.
 * The reload, heartbeat, progress-saving and session-cleanup methods read that stored model, so
 * they do nothing until a load succeeds on this device. Live-guide lookups, thumbnails and
 * recently-watched writes are separate calls that each fill or update their own stream.
 */
package com.dravetec.microapp.video_player.player

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.dravetec.casting.CastingManager
import com.dravetec.core.analytics.AnalyticsTracker
import com.dravetec.core.m15.feature_flags.AMCNFeatureFlags
import com.dravetec.core.networking.NetworkConnectionStatus
import com.dravetec.core.networking.NetworkStateSource
import com.dravetec.core.routing.model.ScreenNavigation
import com.dravetec.core.vm.BaseViewModel
import com.dravetec.core.utils.SingleEvent
import com.dravetec.domain.usecase.FeatureFlagUseCase
import com.dravetec.domain.usecase.ThumbnailsUseCase
import com.dravetec.domain.usecase.recently_watched.RemoveRecentlyWatchedUseCase
import com.dravetec.domain.usecase.recently_watched.SaveRecentlyWatchedUseCase
import com.dravetec.libraries.auth.core.data.repository.AuthRepository
import com.dravetec.core.mapping.DtoMapper
import com.dravetec.libraries.epg.data.entities.Program
import com.dravetec.libraries.epg.domain.usecase.GetNextProgramDataUseCase
import com.dravetec.libraries.epg.domain.usecase.GetProgramDataUseCase
import com.dravetec.microapp.video_player.AmcnVideoPlayer
import com.dravetec.microapp.video_player.model.LiveProgram
import com.dravetec.microapp.video_player.data.repository.BrightcoveConcurrencyMonitoringRepository
import com.dravetec.microapp.video_player.di.VideoPlayerKoinComponent
import com.dravetec.microapp.video_player.model.VideoPlayerModel
import com.dravetec.microapp.video_player.player.dataloader.AuthenticationRequired
import com.dravetec.microapp.video_player.player.dataloader.CastingSuccess
import com.dravetec.microapp.video_player.player.dataloader.VideoDataLoaderFactory
import com.dravetec.microapp.video_player.player.dataloader.VideoLoadingError
import com.dravetec.microapp.video_player.player.dataloader.VideoLoadingSuccess
import com.dravetec.watchnext.WatchNextTvProvider
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.koin.core.Koin
import org.koin.core.component.inject

/**
 * The player screen's state: the video's data (loaded through the player's data loaders), its
 * reloads, the MVPD sign-in request, errors, the saved position (recently watched), thumbnails,
 * feature flags and the network status.
 */
class VideoPlayerViewModel(
    val screenNavigation: ScreenNavigation,
    private val watchNextTvProvider: WatchNextTvProvider,
) : BaseViewModel(), VideoPlayerKoinComponent {
    /**
     * Koin's inject() resolves lazily on first access, so this and the other injected fields below
     * come from the Koin returned by the getKoin override.
     */
    override val analytics: AnalyticsTracker by inject()

    // BaseViewModel's KoinComponent lookup is the global Koin: the player's is VideoPlayerKoinComponent's.
    override fun getKoin(): Koin = super<VideoPlayerKoinComponent>.getKoin()

    val castingManager: CastingManager by inject()
    private val networkStateSource: NetworkStateSource by inject()
    private val saveRecentlyWatchedUseCase: SaveRecentlyWatchedUseCase by inject()
    private val removeRecentlyWatchedUseCase: RemoveRecentlyWatchedUseCase by inject()
    private val thumbnailsUseCase: ThumbnailsUseCase by inject()
    private val featureFlagUseCase: FeatureFlagUseCase by inject()
    private val authRepository: AuthRepository by inject()
    private val getProgramDataUseCase: GetProgramDataUseCase by inject()
    private val getNextProgramDataUseCase: GetNextProgramDataUseCase by inject()
    /**
     * The mapper is looked up under the player's live-programme qualifier, so it must be
     * registered under that name and not just by type.
     */
    private val liveProgramMapper: DtoMapper<Program, LiveProgram> by inject(AmcnVideoPlayer.LIVE_PROGRAM_MAPPER)
    private val concurrencyMonitoringRepository: BrightcoveConcurrencyMonitoringRepository by inject()

    /**
     * This is set only when a load succeeds on this device. A cast load or a failed load leaves it
     * null, so reload, heartbeats, progress saves and onCleared then do nothing.
     */
    var videoPlayerModel: VideoPlayerModel? = null

    /**
     * The mutable streams marked internal can be written from elsewhere in the module, not only
     * from this class.
     */
    internal val _videoPlayerData = MutableLiveData<VideoPlayerModel>()
    val videoPlayerData: LiveData<VideoPlayerModel> = _videoPlayerData

    internal val _onlineVideoReloaded = MutableLiveData<VideoPlayerModel>()
    val onlineVideoReloaded: LiveData<VideoPlayerModel> = _onlineVideoReloaded

    internal val _featureFlags = MutableLiveData<AMCNFeatureFlags>()
    val featureFlags: LiveData<AMCNFeatureFlags> = _featureFlags

    private val _showMvpdAuthScreen = MutableLiveData<SingleEvent<Unit>>()
    val showMvpdAuthScreen: LiveData<SingleEvent<Unit>> = _showMvpdAuthScreen

    private val _thumbnails = MutableLiveData<Map<Long, String>>()
    val thumbnails: LiveData<Map<Long, String>> = _thumbnails

    /**
     * The mediator is built on first access. asLiveData collects the network flow only while the
     * mediator has active observers, and each value is handed to the forwarder, which is given the
     * mediator.
     */
    val networkStatus: LiveData<NetworkConnectionStatus> by lazy {
        MediatorLiveData<NetworkConnectionStatus>().apply {
            addSource(networkStateSource.observe().asLiveData(), NetworkConnectionStatusForwarder(this))
        }
    }

    private val _liveProgram = MutableLiveData<LiveProgram>()
    val liveProgram: LiveData<LiveProgram> = _liveProgram

    private val _nextLiveProgram = MutableLiveData<LiveProgram>()
    val nextLiveProgram: LiveData<LiveProgram> = _nextLiveProgram

    /** The programme now on the live stream's channel, from the TV guide. */
    fun loadLiveProgram(channelShortName: String) {
        // getOrNull turns a failed lookup into null, so on failure the last programme stays
        // published and no error is shown.
        viewModelScope.launch {
            getProgramDataUseCase(GetProgramDataUseCase.Params(channelShortName)).getOrNull()
                ?.let { _liveProgram.value = liveProgramMapper.convert(it) }
        }
    }

    /** The programme that follows the one that ended at [programEndTimeSeconds]. */
    fun loadNextLiveProgram(channelShortName: String, programEndTimeSeconds: Long) {
        viewModelScope.launch {
            // This works like loadLiveProgram, except that the guide is queried for the slot after
            // the given end time.
            getNextProgramDataUseCase(GetNextProgramDataUseCase.Params(channelShortName, programEndTimeSeconds)).getOrNull()
                ?.let { _nextLiveProgram.value = liveProgramMapper.convert(it) }
        }
    }

    /** The last position saved to recently watched, so a save is made only on a significant move. */
    private var lastSavedPosition = 0L

    /**
     * Only one heartbeat coroutine runs at a time. onCleared also treats a non-null job as the
     * sign that a session was started and needs removing.
     */
    private var heartbeatJob: Job? = null

    /** Loads the video of the screen's navigation: its manifest, its saved position and its playback payload. */
    fun loadVideoData() {
        // The spinner is shown at once. The load result then decides which of hide, error or
        // sign-in replaces it.
        showLoading()
        viewModelScope.launch {
            // While a cast session is connected the video loads on the cast device, else on this one.
            val result = VideoDataLoaderFactory.createLoader(LoadVideoPlayerDataDeviceConnectedAction(this@VideoPlayerViewModel)()).loadVideoData(
                screenNavigation.contentUrl, screenNavigation.screenName.orEmpty(), screenNavigation.contentId.orEmpty(),
            )
            when (result) {
                is VideoLoadingSuccess -> {
                    videoPlayerModel = result.videoPlayerModel
                    // Watch Next gets the numeric id as a string, and only if the payload carries
                    // one.
                    result.videoPlayerModel.videoData?.nId?.let { watchNextTvProvider.onVideoIdReceived(it.toString()) }
                    hideLoading()
                    // The loading state is cleared before the model is published, so observers
                    // receive the model with the spinner already hidden.
                    _videoPlayerData.value = result.videoPlayerModel
                }
                is VideoLoadingError -> LoadVideoPlayerDataErrorAction(this@VideoPlayerViewModel, result)()
                // The sign-in request replaces the spinner. No model is stored, so a later reload
                // has nothing to act on.
                AuthenticationRequired -> showMVPDAuthScreen()
                // When casting, playback happens on the remote device, so nothing is published
                // here. Only the spinner is cleared.
                CastingSuccess -> hideLoading()
                else -> Unit
            }
        }
        // The auth and feature-flag collectors run in viewModelScope, so they stop when the
        // ViewModel is cleared.
        viewModelScope.launch { subscribeToAuthStateUpdate() }
        viewModelScope.launch { subscribeToFeatureFlags() }
    }

    /** Reloads the video's playback payload, as after a sign-in. */
    override fun reload() {
        super.reload()
        // With no successfully loaded model there is nothing to reload, and only the base reload
        // runs.
        viewModelScope.launch {
            videoPlayerModel?.let { ReloadOnlineVideoAction(it, this@VideoPlayerViewModel)() }
        }
    }

    fun handleErrorResult(error: Throwable) {
        onDataNotAvailable(error)
    }

    /**
     * postValue lets this be called from any thread. SingleEvent wraps the request so the screen
     * can handle it once.
     */
    fun showMVPDAuthScreen() {
        hideLoading()
        _showMvpdAuthScreen.postValue(SingleEvent(Unit))
    }

    /** Sends the session service the video's heartbeats while the screen lives, when its payload carries the account and a JWT. */
    fun startConcurrencyMonitoringHeartBeat() {
        // If the payload lacks the account, the JWT or the id, no heartbeat is started at all.
        val videoJson = videoPlayerModel?.videoJson ?: return
        val accountId = videoJson.getAccountId() ?: return
        val jwt = videoJson.getBcAuthToken() ?: return
        val videoId = videoJson.getId() ?: return
        // This keeps repeated calls, such as on each play, from starting a second heartbeat loop.
        if (heartbeatJob?.isActive == true) return
        // The job runs in viewModelScope, so clearing the ViewModel cancels the heartbeats.
        heartbeatJob = viewModelScope.launch(Dispatchers.IO) { concurrencyMonitoringRepository.heartbeat(accountId, jwt, videoId) }
    }

    /** Playback has ended with the screen: the heartbeats stop and the session is removed. */
    override fun onCleared() {
        super.onCleared()
        // These values are read again because the session removal needs the account and the JWT.
        val videoJson = videoPlayerModel?.videoJson ?: return
        val accountId = videoJson.getAccountId() ?: return
        val jwt = videoJson.getBcAuthToken() ?: return
        if (heartbeatJob == null) return
        // viewModelScope is already cancelled at this point. A separate scope lets the removal
        // request run after the ViewModel is gone.
        CoroutineScope(Dispatchers.IO).launch { RemoveConcurrencyMonitoringSessionAction(concurrencyMonitoringRepository, accountId, jwt)() }
    }

    private suspend fun subscribeToFeatureFlags() {
        // This suspends for as long as the flag flow emits, which is why it is launched in its own
        // coroutine.
        featureFlagUseCase.observeRequest(Unit).collect(FeatureFlagsCollector(this))
    }

    /** Reloads the video when the user signs in while the player is open. */
    suspend fun subscribeToAuthStateUpdate() {
        // coroutineScope gives the collector a scope of its own. It is tied to this call's
        // coroutine, and the collector can launch work in it.
        kotlinx.coroutines.coroutineScope {
            VideoPlayerViewModelSpecialInlinedMap1(authRepository.observeAuthState())
                .collect(VideoPlayerViewModelSubscribeToAuthStateUpdate11<Any>(this, this@VideoPlayerViewModel))
        }
    }

    fun loadThumbnails(url: String) {
        // The disposable is kept so that the base class can dispose it. Errors are swallowed, so a
        // failure keeps the previous thumbnail map.
        addDisposable(
            thumbnailsUseCase.execute(ThumbnailsUseCase.ThumbnailsParams(url))
                .subscribeOn(Schedulers.io())
                .subscribe({ _thumbnails.postValue(it) }, { })
        )
    }

    /** Stores the position in recently watched when it moved far enough from the last saved one. */
    fun saveVideoProgress(isLive: Boolean, positionMillis: Long, durationMillis: Long) {
        // Progress saves need a successfully loaded model. A cast session or an unloaded video
        // saves nothing.
        val videoData = videoPlayerModel?.videoData ?: return
        val bcid = videoPlayerModel?.metadata?.videoId
        // shouldSave decides whether the move is large enough. It compares the new position with
        // the last saved position, together with the live flag and the video id.
        if (!saveRecentlyWatchedUseCase.shouldSave(isLive, bcid, lastSavedPosition, positionMillis, lastSavedPosition)) return
        // The saved position is updated before the request finishes and errors are ignored, so a
        // failed save is not retried at this position.
        lastSavedPosition = positionMillis
        addDisposable(
            saveRecentlyWatchedUseCase.execute(
                SaveRecentlyWatchedUseCase.SaveRecentlyWatchedParams(
                    isLive, videoData.nId?.toString(), positionMillis, durationMillis, bcid, null,
                ),
            ).subscribeOn(Schedulers.io()).subscribe({ }, { })
        )
    }

    /**
     * Removal runs in the background and ignores both success and failure, so the caller gets no
     * result.
     */
    fun removeFromRecentlyWatched(recWatchedItemId: String) {
        addDisposable(
            removeRecentlyWatchedUseCase.execute(
                RemoveRecentlyWatchedUseCase.RemoveRecentlyWatchedParams(recWatchedItemId),
            ).subscribeOn(Schedulers.io()).subscribe({ }, { })
        )
    }
}
