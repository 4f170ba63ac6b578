/*
 * Drives a settings screen by loading its content through a use case, zipping it with whether
 * downloads are available, mapping the pair into a SettingsModel and publishing it after marking
 * the card that matches the current language. Auth state comes from a StateFlow started eagerly at
 * AnonymousUser. It feeds navigationState directly, and through subscribeToAuthStateUpdate it
 * feeds refreshUserState, which posts to mutableNavigation. Signing out clears caption and audio
 * preferences and channel data, then posts Unauthenticated. The injected fields resolve through
 * SettingsComponent's Koin container because getKoin is overridden.
 */
package com.dravetec.microapp.settings

import android.annotation.SuppressLint
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.dravetec.components.icon.model.IconModel
import com.dravetec.components.card.model.TextCardModel
import com.dravetec.core.analytics.AnalyticsTracker
import com.dravetec.core.analytics.model.BaseAnalyticsModel
import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import com.dravetec.core.extensions.asLiveData as asMutableLiveData
import com.dravetec.core.auth.model2.AnonymousUser
import com.dravetec.core.auth.model2.M15AuthIdentity
import com.dravetec.core.auth.model2.M15AuthMarker
import com.dravetec.core.auth.model2.MvpdUser
import com.dravetec.core.auth.model2.UnAuthUser
import com.dravetec.core.mapping.DtoMapper
import com.dravetec.core.networking.NetworkConnectionStatus
import com.dravetec.core.networking.NetworkStateSource
import com.dravetec.core.notifications.NotificationAvailability
import com.dravetec.core.routing.model.ScreenNavigation
import com.dravetec.core.utils.AppLogger
import com.dravetec.core.utils.SingleEvent
import com.dravetec.core.vm.BaseViewModel
import com.dravetec.domain.usecase.ChangeLanguageAndReIniApplicationUseCase
import com.dravetec.domain.usecase.GetAccessTokenUseCase
import com.dravetec.domain.usecase.GetCurrentLanguageUseCase
import com.dravetec.domain.usecase.auth.SignOutUseCase
import com.dravetec.domain.usecase.watchlist.ClearWatchListUseCase
import com.dravetec.libraries.auth.core.domain.usecase.AuthStateUseCase
import com.dravetec.libraries.configs.data.repository.PreferencesRepository
import com.dravetec.libraries.content_compiler.domain.LoadContentUseCase
import com.dravetec.libraries.content_compiler.domain.LoadContentUseCase.ContentParams
import com.dravetec.libraries.epg.domain.usecase.ClearChannelsDataUseCase
import com.dravetec.microapp.settings.di.SettingsComponent
import com.dravetec.microapp.settings.mapping.SettingsMapper2
import com.dravetec.microapp.settings.model.SettingsModel
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx3.rxSingle
import org.koin.core.component.get
import org.koin.core.Koin
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

/**
 *
 * @param navigation             ScreenNavigation
 * @param mode                   Settings item style
 * @param useSecondaryIdentifier Pick the dark MVPD logo instead of the light one
 */
class SettingsViewModel(
	private val navigation: ScreenNavigation,
	private val mode: SettingsItemStyle,
	private val useSecondaryIdentifier: Boolean
) : BaseViewModel(), SettingsComponent {

	override val analytics: AnalyticsTracker by inject()
	// BaseViewModel's own KoinComponent lookup is the global Koin: this screen's one is SettingsComponent's.
	override fun getKoin(): Koin = super<SettingsComponent>.getKoin()

	val loadContentUseCase: LoadContentUseCase by inject()
	private val clearWatchListUseCase: ClearWatchListUseCase by inject()

	val authUseCase: SignOutUseCase by inject()

	private val mutableSettings = MutableLiveData<SettingsModel>()
	val settings = mutableSettings.asMutableLiveData

	val connectionManager: NetworkStateSource by inject()
	private val configRepository: PreferencesRepository by inject()
	private val epgUseCase: ClearChannelsDataUseCase by inject()
	val userUseCase: GetAccessTokenUseCase by inject()

	/**
	 * Holds the current load subscription so that each loadContent call disposes the previous one
	 * before starting, and only the latest request delivers a result.
	 */
	private var loadDisposable: Disposable? = null

	/**
	 * The mapper is built with the constructor's item style as its parameter, so its output
	 * depends on mode.
	 */
	private val mapping: DtoMapper<SettingsMapper2.Source, SettingsModel> by inject {
		parametersOf(mode)
	}
	/**
	 * Eagerly sharing starts collection at construction, so value always holds something:
	 * AnonymousUser until the use case emits its first state.
	 */
	val userState: StateFlow<M15AuthMarker>
	 = get<AuthStateUseCase>().getAuthState().onEach {
		AppLogger.debug("MVPD", "SettingsViewModel : current user: $it")
	}.stateIn(viewModelScope, SharingStarted.Eagerly, AnonymousUser)

	private val mutableNavigation = MutableLiveData<SettingsState>()
	/**
	 * Only M15AuthIdentity maps to AuthenticatedState. Every other marker, including the initial
	 * AnonymousUser, maps to Unauthenticated.
	 */
	val navigationState = userState.map { authUser ->
		when (authUser) {
			is M15AuthIdentity -> SettingsState.AuthenticatedState(authUser)
			else -> SettingsState.Unauthenticated
		}
	}.asLiveData()


	private val messages = MutableLiveData<SingleEvent<String>>()
	val toastMessages = messages.asMutableLiveData


	val notificationServiceLazy: NotificationAvailability by inject()

	private val config: RemoteAppConfig by inject()

	private var connectionState: LiveData<NetworkConnectionStatus> = connectionManager.observe().asLiveData()

	private val changeLanguageUseCase: ChangeLanguageAndReIniApplicationUseCase by inject()
	private val getCurrentLanguageUseCase: GetCurrentLanguageUseCase by inject()


	/**
	 * A missing featureFlags object counts as offline mode disabled.
	 */
	override fun isOfflineModeEnabled() = config.featureFlags?.isOfflinePlaybackAllowed ?: false

	/**
	 * This runs after the property initializers above it, so userState and the injected fields
	 * exist before loadContent and the auth collector use them.
	 */
	init {
		loadContent()
		subscribeToAuthStateUpdate()
	}

	/**
	 * The cast assumes data came from loadContent's mapper. Only the first emitted language is
	 * used. For example, if it is "es", the first TextCardModel whose languageLocale is "es" gets
	 * its icon replaced in place before the model is published. viewModelScope runs on the main
	 * thread, so setValue is allowed here.
	 */
	override fun onDataLoaded(data: BaseAnalyticsModel) {
		super.onDataLoaded(data)
		viewModelScope.launch {
			val settingsModel = data as SettingsModel
			val currentLanguageModel: String? = getCurrentLanguageUseCase.observeRequest(Unit).first()
			val model = settingsModel.listModel.cardModels.firstOrNull { (it as? TextCardModel)?.languageLocale == currentLanguageModel } as? TextCardModel
			model?.cardIcon = IconModel("opt_in_checkbox")
			mutableSettings.setValue(settingsModel)
		}
	}

	override fun reload() {
		loadContent()
	}

	/**
	 * The content request runs on the io scheduler and is zipped with isDownloadsAvailable.
	 * Because that source never fails, only a content error reaches onDataNotAvailable. Mapping
	 * happens in the zip, and the result is delivered on the main thread.
	 */
	fun loadContent() {
		showLoading()
		safelyDispose(loadDisposable)
		loadDisposable = disposeOnCleared(
			loadContentUseCase.execute(
				ContentParams.ofContentUrl(
					navigation.contentUrl,
					navigation.contentId,
					navigation.screenName
				)
			)
		)
			.subscribeOn(Schedulers.io())
			.zipWith(isDownloadsAvailable()) { module, isDownloadAvailable ->
				mapping.convert(SettingsMapper2.Source(module, isDownloadAvailable))
			}
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(::onDataLoaded, ::onDataNotAvailable)
	}

	@SuppressLint("CheckResult")
	fun retryAuthSubscription() {
		// Loading is shown when the subscription starts. Success resets state and navigates.
		// Failure only hides the loading indicator and leaves the preferences untouched.
		authUseCase.execute(Unit)
			.subscribeOn(Schedulers.io())
			.observeOn(AndroidSchedulers.mainThread())
			.doOnSubscribe { showLoading() }
			.subscribe({
						   resetSettingsAndNotify()
					   }, {
						   hideLoading()
					   })
	}

	/**
	 * Unauthenticated is posted right after clearChannelData launches, without waiting for the
	 * channel data to finish clearing.
	 */
	private fun resetSettingsAndNotify() {
		hideLoading()
		clearClosedCaptionPrefs()
		clearChannelData()
		mutableNavigation.postValue(SettingsState.Unauthenticated)
	}


	/**
	 * Bridges the first emitted access token into a Single. Any failure, including in isAmcPlus,
	 * becomes false, so the zip in loadContent never fails on this side.
	 */
	private fun isDownloadsAvailable(): Single<Boolean> = rxSingle {
		userUseCase.observeAccessToken(Unit).first().isAmcPlus()
	}.onErrorResumeNext { Single.just(false) }

	/**
	 * An empty collect runs the flow to completion and discards every emitted value.
	 */
	fun changeLanguage(language: String?) {
		viewModelScope.launch {
			changeLanguageUseCase.execute(language).collect()
		}
	}

	/**
	 * Reads the StateFlow's current value instead of a passed argument. Marker types not listed
	 * here post nothing.
	 */
	fun refreshUserState() {
		val currentUser = userState.value
		when (currentUser) {
			is M15AuthIdentity -> mutableNavigation.postValue(SettingsState.AuthenticatedState(currentUser))
			is UnAuthUser -> mutableNavigation.postValue(SettingsState.Unauthenticated)
			AnonymousUser -> mutableNavigation.postValue(SettingsState.Unauthenticated)
		}
	}

	/**
	 * Returns null when the user has no 120px logo; otherwise the flag chooses between the dark
	 * and light variants.
	 */
	fun pickUserId(user: MvpdUser): String? = if (useSecondaryIdentifier) {
		user.mvpdLogo120px?.dark
	} else {
		user.mvpdLogo120px?.light
	}



	fun clearChannelData() {
		// Runs on the IO dispatcher without being awaited, and is cancelled if the ViewModel is
		// cleared first.
		viewModelScope.launch(Dispatchers.IO) {
			epgUseCase.invoke()
		}
	}

	/**
	 * Turns captions off, clears the caption and audio locales, and marks the next login as a
	 * first-time login.
	 */
	fun clearClosedCaptionPrefs() {
		configRepository.setValue("closed_captions_locale", null)
		configRepository.setValue("cc_state_changed_by_user", false)
		configRepository.setValue("closed_captions", false)
		configRepository.setValue("audio_track_locale", null)
		configRepository.setValue("first_time_logging_in", true)
	}

	@SuppressLint("CheckResult")
	fun subscribeToAuthStateUpdate(){
		viewModelScope.launch {
			// StateFlow delivers its current value on collection, so a navigation state is posted
			// immediately. Later emissions are conflated, and collection lasts for the ViewModel's
			// lifetime.
			userState.collect {
				refreshUserState()
			}

		}

	}
}
