/*
 * Backs the mobile navigation screen. On creation it loads the navigation content described by
 * screenNavigation, maps it to MobileNavigation off the main thread and publishes it through
 * navigationStateLive. It also keeps a StateFlow of the auth state, which feeds the user and
 * authRequired LiveData. It forwards casting status, casting visibility and open-player events
 * from Rx buses to main-thread LiveData, and it keeps the selected tab in SavedStateHandle.
 * Property initializers run in textual order before the init block, so authStateFlow and the
 * injected fields are usable when the subscriptions start.
 */
package com.dravetec.microapp.navigation

import android.annotation.SuppressLint
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.dravetec.core.analytics.AnalyticsTracker
import com.dravetec.core.auth.model2.AnonymousUser
import com.dravetec.core.auth.model2.M15AuthSession
import com.dravetec.core.auth.model2.MvpdUser
import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import com.dravetec.core.eventbus.CastingVisibilityBus
import com.dravetec.core.exceptions.IllegalTypeException
import com.dravetec.core.extensions.toFailureResult
import com.dravetec.core.extensions.toSuccessResult
import com.dravetec.core.mapping.DtoMapper
import com.dravetec.core.networking.NetworkConnectionStatus
import com.dravetec.core.networking.NetworkStateSource
import com.dravetec.core.routing.event_bus.CastingStatusEventBus
import com.dravetec.core.routing.event_bus.NavigationLoadedEventBus
import com.dravetec.core.routing.event_bus.OpenPlayerEventBus
import com.dravetec.core.routing.event_bus.events.SessionEvent
import com.dravetec.core.routing.model.ScreenNavigation
import com.dravetec.core.utils.AppLogger
import com.dravetec.core.utils.rx.DefaultErrorConsumer
import com.dravetec.core.utils.SingleEvent
import com.dravetec.core.vm.BaseViewModel
import com.dravetec.libraries.auth.core.domain.usecase.AuthStateUseCase
import com.dravetec.libraries.content_compiler.data.models.ContentItem
import com.dravetec.libraries.content_compiler.domain.LoadContentUseCase
import com.dravetec.microapp.navigation.di.NavigationComponent
import com.dravetec.microapp.navigation.model.MobileNavigation
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import org.koin.core.Koin
import org.koin.core.component.inject

/**
 * isDark is fixed at construction and only decides which logo variant logoUrl returns.
 */
class NavigationMobileViewModel(
    private val savedStateHandle: SavedStateHandle,
    private val screenNavigation: ScreenNavigation,
    private val isDark: Boolean,
) : BaseViewModel(), NavigationComponent {

    override val analytics : AnalyticsTracker by inject()
    val castingStatusEventBus: CastingStatusEventBus by inject()
    val connectionManager: NetworkStateSource by inject()
    val loadContentUseCase: LoadContentUseCase by inject()
    private val mapper: DtoMapper<ContentItem, MobileNavigation> by inject()
    private val remoteAppConfig: RemoteAppConfig by inject()
    val authUseCase: AuthStateUseCase by inject()
    val openPlayerEventBus: OpenPlayerEventBus by inject()
    val navigationLoadedEventBus: NavigationLoadedEventBus by inject()
    val castingVisibilityOnScreenEventBus: CastingVisibilityBus by inject()
    private val mutableCastingInitialized = MutableLiveData<Boolean>()
    val castingInitialized: LiveData<Boolean> = mutableCastingInitialized
    private val mutableCastingVisibility = MutableLiveData<Boolean>()
    val castingVisibility: LiveData<Boolean> = mutableCastingVisibility
    /**
     * Holds only the latest load subscription, so a reload can hand the earlier one to
     * safelyDispose before starting another.
     */
    private var loadDisposable: Disposable? = null

    private val mutableAuthRequired = MutableLiveData<Unit>()
    val authRequired: LiveData<Unit> = mutableAuthRequired

    private val mutableUser = MutableLiveData<MvpdUser?>()
    val user: LiveData<MvpdUser?> = mutableUser

    private val navigationState = MutableLiveData<MobileNavigation>()
    val navigationStateLive : LiveData<MobileNavigation> = navigationState

    private val mutablePlayerEvent = MutableLiveData<SingleEvent<Pair<String, Long>>>()
    val playerEvent: LiveData<SingleEvent<Pair<String, Long>>> get() = mutablePlayerEvent

    /**
     * The LiveData for KEY_SELECTED_TAB_ID comes from SavedStateHandle, so it survives process
     * recreation. Writes made in saveSelectedTab reach observers through this same LiveData.
     */
    private val mutableSelectedTabId: MutableLiveData<Int> =
        savedStateHandle.getLiveData(KEY_SELECTED_TAB_ID)
    var selectedTabId: LiveData<Int> = mutableSelectedTabId
    /**
     * Calling connectionManager here resolves that lazy injection while the object is being built.
     */
    var networkConnectionStatus : LiveData<NetworkConnectionStatus> = connectionManager.observe().asLiveData()

    private val mutableContentUrl = MutableLiveData<SingleEvent<String>>()
    val contentUrl: LiveData<SingleEvent<String>> = mutableContentUrl

    private val mutableOfflineMode = MutableLiveData<SingleEvent<Boolean>>()
    val offlineModeEvent: LiveData<SingleEvent<Boolean>> = mutableOfflineMode

    /**
     * SharingStarted.Eagerly starts collecting at once in viewModelScope, and AnonymousUser is the
     * value until the first emission. This lets updateUserState and currentLogoUrl read .value
     * synchronously at any time.
     */
    private val authStateFlow = authUseCase.getAuthState().stateIn(
        viewModelScope,
        SharingStarted.Eagerly,
        AnonymousUser
    )

    private var navigationReloaded = false

    /**
     * The offline flag is posted once, as a single event, before any content loads.
     */
    init {
        mutableOfflineMode.postValue(SingleEvent(isOfflineModeEnabled()))
        loadNavigation()
        subscribeToAuthStateUpdate()
        observeCastingStatus()
        observeCastingVisibility()
        observeOpenPlayerEvents()
    }

    /**
     * The load runs on the io scheduler and the mapping on the computation scheduler. Results come
     * back on the main thread, which is where onNavigationLoaded may set LiveData values directly.
     */
    private fun loadNavigation() {
        showLoading()
        safelyDispose(loadDisposable)
        loadDisposable = disposeOnCleared(
            loadContentUseCase.execute(
                LoadContentUseCase.ContentParams.ofContentUrl(
                    screenNavigation.contentUrl,
                    screenNavigation.contentId,
                    screenNavigation.screenName
                )
            )
        )
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.computation())
            .map { mapper.convert(it) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::onNavigationLoaded) {
                // On failure the loading state is handed to onDataNotAvailable, and
                // navigationState keeps its last value.
                AppLogger.error(NavigationMobileViewModel::class.java.simpleName, "::navigation loading failed: ${it.localizedMessage}")
                it.printStackTrace()
                onDataNotAvailable(it)
            }
    }

    /**
     * Posts the loaded event to the bus before hiding the loader and publishing the mapped
     * navigation.
     */
    private fun onNavigationLoaded(navigation: MobileNavigation) {
        navigationLoadedEventBus.post(SessionEvent())
        hideLoading()
        navigationState.value = navigation
        isReloaded = false
    }

    fun setContentUrl(contentUrl: String) {
        mutableContentUrl.postValue(SingleEvent(contentUrl))
    }

    /**
     * Any state that is not an MvpdUser, including the initial AnonymousUser, clears user and
     * raises authRequired. postValue makes this callable from any thread.
     */
    fun updateUserState() {
        when (val currentState = authStateFlow.value) {
            is MvpdUser -> {
                mutableUser.postValue(currentState)
            }
            else -> {
                mutableUser.postValue(null)
                mutableAuthRequired.postValue(Unit)
            }
        }
    }

    /**
     * Only the tab id is persisted here. Observers of selectedTabId pick up the new value through
     * the shared LiveData.
     */
    fun saveSelectedTab(tabId: Int) {
        savedStateHandle[KEY_SELECTED_TAB_ID] = tabId
        AppLogger.debug(NavigationMobileViewModel::class.java.simpleName, "::saved tabId: $tabId")
    }

    /**
     * A plain field, so unlike the selected tab it is not restored after process recreation.
     */
    fun setNavigationReloaded(reloaded: Boolean) {
        this.navigationReloaded = reloaded
    }

    fun isNavigationReloaded(): Boolean = navigationReloaded

    @SuppressLint("CheckResult")
    private fun observeCastingVisibility() {
        // After an error the Rx stream ends, so no further visibility updates arrive. The error is
        // only logged.
        disposeOnCleared(
            castingVisibilityOnScreenEventBus.stream
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        )
            .subscribe( {
                mutableCastingVisibility.value = it.isVisible
            }) {
                AppLogger.error(NavigationMobileViewModel::class.java.simpleName, ":: casting screen visibility event failed: ${it.localizedMessage}")
            }
    }

    @SuppressLint("CheckResult")
    private fun observeCastingStatus() {
        // castingInitialized mirrors each bus event. An error is logged and ends the stream.
        disposeOnCleared(
            castingStatusEventBus.observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        ).subscribe({
                AppLogger.debug(NavigationMobileViewModel::class.java.simpleName, ":: casting event success: ${it.castingInitialized}")
                mutableCastingInitialized.value = it.castingInitialized
            }) {
                AppLogger.error(NavigationMobileViewModel::class.java.simpleName, ":: casting event failed: ${it.localizedMessage}")
            }
    }

    @SuppressLint("CheckResult")
    private fun observeOpenPlayerEvents() {
        // Each event becomes a SingleEvent holding the pair of nId and position. Errors go to
        // DefaultErrorConsumer.
        disposeOnCleared(openPlayerEventBus.observable)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                mutablePlayerEvent.value = SingleEvent(it.nId to it.position)
            }, DefaultErrorConsumer(NavigationMobileViewModel::class.java.simpleName))
    }

    /**
     * Every inject() above resolves through this Koin, so all dependencies come from the
     * navigation scope.
     */
    override fun getKoin(): Koin = NavigationComponent.NavigationScopeResolver.getKoinScope(this)

    /**
     * Null featureFlags or a missing flag both count as false.
     */
    override fun isOfflineModeEnabled(): Boolean {
        return remoteAppConfig.featureFlags?.isOfflinePlaybackAllowed == true
    }

    /**
     * Wraps the current auth state in a Result. A failure, for example while the state is still
     * AnonymousUser, gives null from getOrNull, so no logo URL is returned.
     */
    fun currentLogoUrl(): String? {
        val currentState = authStateFlow.value
        val result: Result<MvpdUser> = if (currentState is MvpdUser) {
            currentState.toSuccessResult()
        } else {
            IllegalTypeException(MvpdUser::class, currentState).toFailureResult()
        }
        return result
            .getOrNull()?.let { user ->
                logoUrl(user)
            }
    }

    /**
     * Returns null when the user has no mvpdLogo120px. Otherwise it returns the dark variant when
     * isDark is true and the light one when it is false.
     */
    fun logoUrl(user: MvpdUser): String? {
        return user.mvpdLogo120px?.let { logo ->
            if (isDark) {
                logo.dark
            } else {
                logo.light
            }

        }
    }

    /**
     * Calls super.reload first, then starts a fresh load that shows the loader again.
     */
    override fun reload() {
        super.reload()
        loadNavigation()
    }

    /**
     * Only M15AuthSession states pass the filter. Because StateFlow emits only distinct values,
     * repeating the same session does not refresh the user again.
     */
    private fun subscribeToAuthStateUpdate() {
        authStateFlow.filterIsInstance<M15AuthSession>()
            .onEach {
                updateUserState()
            }
            .launchIn(viewModelScope)
    }

    companion object {
        /**
         * Key shared by mutableSelectedTabId and saveSelectedTab. Changing it loses tabs saved
         * under the old key.
         */
        private const val KEY_SELECTED_TAB_ID = "selected_tab_id"
    }
}
