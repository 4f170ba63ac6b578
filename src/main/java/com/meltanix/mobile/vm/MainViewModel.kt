/*
 * Runs the app's startup sequence and turns incoming deep links into routing data. loadConfig
 * builds one Rx chain: it saves styles, reads the first remote config, loads messages, stores the
 * advertising ID, checks authentication and entitlements, may sign out, and finally checks the app
 * version and publishes the config. observeDeepLinks sends each event-bus URL to handleDeepLink,
 * which stores the resolved routes in the shared DeeplinkHolder and fires navigationTrigger. init
 * starts both flows, and reload restarts only the config chain. configDisposable is shared state:
 * checkAuth reads it to tell whether that chain has ended.
 */
package com.meltanix.mobile.vm

import android.annotation.SuppressLint
import android.content.Context
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.dravetec.core.analytics.AnalyticsTracker
import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import com.dravetec.core.config.LocalAppConfig
import com.dravetec.core.environment.Environment2
import com.dravetec.core.extensions.asLiveData
import com.dravetec.core.message.AmcnResources
import com.dravetec.core.message.AmcnResourcesImpl
import com.dravetec.core.message.MessagesProvider
import com.dravetec.core.routing.DeeplinkHolder
import com.dravetec.core.routing.event_bus.AppsFlyerDeepLinkEventBus
import com.dravetec.core.styling.MutableStyleProvider
import com.dravetec.core.utils.AdvertisingIdProvider
import com.dravetec.core.utils.AppLogger
import com.dravetec.core.utils.ResettingLiveData
import com.dravetec.core.vm.DisposableViewModel
import com.dravetec.domain.usecase.auth.CheckEntitlementsUseCase
import com.dravetec.domain.usecase.auth.SignOutUseCase
import com.dravetec.libraries.auth.core.domain.usecase.CheckAuthenticationUseCase
import com.dravetec.libraries.configs.data.repository.ConfigRepository
import com.dravetec.libraries.configs.domain.GetAdobeStage
import com.dravetec.libraries.configs.domain.GetEnvironmentAlias
import com.dravetec.libraries.configs.domain.GetEnvironmentName
import com.dravetec.libraries.content_compiler.domain.LoadContentUseCase
import com.meltanix.mobile.mapping.RoutingMapper
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx3.asFlowable
import kotlinx.coroutines.rx3.rxSingle
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.util.Locale

class MainViewModel : DisposableViewModel(), KoinComponent {

    val analytics: AnalyticsTracker by inject()
    private val configRepository by inject<ConfigRepository>()
    private val styling by inject<MutableStyleProvider>()
    private val messagesProvider by inject<MessagesProvider>()
    private val resources by inject<AmcnResources>()
    private val configModel by inject<RemoteAppConfig>()
    private val configService by inject<LocalAppConfig>()
    private val getEnvironmentAlias by inject<GetEnvironmentAlias>()

    val loadContentUseCase by inject<LoadContentUseCase>()

    private val routing by inject<DeeplinkHolder>()

    private val eventBus by inject<AppsFlyerDeepLinkEventBus>()
    private val advertisingIdProvider by inject<AdvertisingIdProvider>()
    private val context by inject<Context>()

    private val authUseCase by inject<CheckEntitlementsUseCase>()
    private val signOutUseCase by inject<SignOutUseCase>()

    private val checkAuthenticationUseCase by inject<CheckAuthenticationUseCase>()

    private val getAdobeStage by inject<GetAdobeStage>()

    private val getEnvironmentName by inject<GetEnvironmentName>()

    /**
     * ResettingLiveData lets resetConfigState clear the published config, so observers can wait
     * for the next load.
     */
    private val configState = ResettingLiveData<RemoteAppConfig>()
    val configLiveData = configState.asLiveData()

    private val errorMessage = MutableLiveData<String?>()
    val errorMessageLiveData = errorMessage.asLiveData()

    private val navigationTrigger = MutableLiveData<Unit?>()
    val navigationTriggerLiveData = navigationTrigger.asLiveData()

    private val updateRequired = MutableLiveData(false)
    val updateRequiredLiveData = updateRequired.asLiveData()

    /**
     * Holds the current config chain; loadConfig replaces it on every run, and checkAuth uses its
     * disposed state as a gate.
     */
    var configDisposable: Disposable? = null

    /**
     * The config load and deep-link observation start as soon as the view model is created.
     */
    init {
        loadConfig()
        observeDeepLinks()
    }

    val configDomainValue: String
        get() {
            return getEnvironmentAlias.getEnvironmentAlias()
        }

    /**
     * Only an explicit true from getAdobeStage yields STAGE; false and null both yield PROD.
     */
    val currentEnvironmentName: String
        get() =
            if (getAdobeStage.getAdobeStage() == true) {
                Environment2.Stage.name.uppercase()
            } else {
                Environment2.Prod.name.uppercase()
            }

    val currentEnvironment: String
        get() {
            // A missing stored name falls back to the prod receiver ID, or to "" when no receiver
            // IDs are configured.
            var devStorageName: String? = getEnvironmentName.getEnvironmentName()
            if (devStorageName == null) {
                devStorageName = configService.receiverAppId?.prodReceiverId ?: ""
            }
            // Branches are checked in order prod, qa, dev, so if two IDs are equal the earlier one
            // wins. Example: a stored name equal to qaReceiverId gives "QA". An unmatched name,
            // including "" when receiverAppId is null, gives "PROD".
            return when (devStorageName) {
                configService.receiverAppId?.prodReceiverId ->
                    Environment2.Prod.name.uppercase()

                configService.receiverAppId?.qaReceiverId ->
                    Environment2.Qa.name.uppercase()

                configService.receiverAppId?.devReceiverId ->
                    Environment2.Dev.name.uppercase()

                else ->
                    Environment2.Prod.name.uppercase()
            }
        }

    fun checkAuth() {
        // The check runs only once the config chain is disposed, that is, after it completed,
        // failed or was replaced. runCatching discards any failure from the use case.
        if (configDisposable?.isDisposed == true) {
            viewModelScope.launch {
                runCatching {
                    checkAuthenticationUseCase.execute(Unit)
                }
            }
        }
    }

    private fun checkAppVersion() {
        // A null minimum version skips the check. Any exception thrown here runs inside the
        // chain's doOnComplete, so it reaches loadConfig's error handler.
        configModel.minAcceptableAppVersionAndroid?.let {
            if (it.toInt() > 173213073) {
                updateRequired.value = true
            }
        }
    }

    fun reload() {
        loadConfig()
    }

    fun resetConfigState() {
        configState.clearValue()
    }

    fun handleDeepLink(url: String) {
        val encodedUrl = Uri.parse(url).encodedPath
        AppLogger.debug(MainViewModel::class.java.simpleName, "url - $encodedUrl")

        if (encodedUrl != null) {
            loadContentUseCase.execute(
                LoadContentUseCase.ContentParams.ofContentUrl("path$encodedUrl")
            )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .disposeOnCleared()
                .map { content ->
                    RoutingMapper().convert(content)
                }
                .subscribe({ deepLinkData ->
                    routing.deeplinks = deepLinkData
                    // Navigation fires only after routing.deeplinks has been updated, so observers
                    // read the new routes.
                    navigationTrigger.value = Unit
                }, {
                    it.printStackTrace()
                    // Navigation fires on failure too, so the UI still moves on without updated
                    // deep links.
                    navigationTrigger.value = Unit
                })
        }
    }

    @SuppressLint("CheckResult")
    private fun observeDeepLinks() {
        // Each event is handled on the main thread and starts its own content load through
        // handleDeepLink. An error from the bus ends this subscription, and later events are then
        // not received.
        eventBus.observable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .disposeOnCleared()
            .subscribe(
                { appsFlyerEvent ->
                    AppLogger.error(
                        MainViewModel::class.java.simpleName,
                        "AppsFlyerDeepLinkEvent success: ${appsFlyerEvent.url}"
                    )
                    handleDeepLink(appsFlyerEvent.url)
                },
                {
                    AppLogger.error(
                        MainViewModel::class.java.simpleName,
                        "AppsFlyerDeepLinkEvent failed: ${it.localizedMessage}"
                    )
                }
            )
    }

    private fun loadConfig() {
        AppLogger.debug(MainViewModel::class.java.simpleName, "loadConfig")
        // Disposing the previous chain keeps a reload from running two config loads at the same
        // time.
        safelyDispose(configDisposable)
        // Styles are saved before the config is read. firstOrError takes only the first config the
        // repository emits and fails if the flow ends empty.
        configDisposable = styling.saveStyle(null, "styles.json").disposeOnCleared()
            .subscribeOn(Schedulers.io())
            .andThen(configRepository.observeConfig().asFlowable().firstOrError())
            .doOnError { error ->
                AppLogger.error(MainViewModel::class.java.simpleName, "config loading failed")
                // This only logs; the error still goes on to the subscriber's error handler.
                error.printStackTrace()
            }
            .flatMapCompletable { config ->
                messagesProvider
                    .loadMessages(
                        config.endpoints.localizationUrl ?: "",
                        config.endpoints.trackingMappingUrl ?: ""
                    )
                    .doOnComplete {
                        (resources as? AmcnResourcesImpl)
                            ?.setMessagesProvider(messagesProvider)
                    }
            }
            .andThen(advertisingIdProvider.getAdvertisingIdSingle(context = context))
            .doOnSuccess { advertisingId ->
                configService.advertisingID = advertisingId.first
            }
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap {
                rxSingle {
                    // A failed authentication result maps to false.
                    checkAuthenticationUseCase.execute(Unit).getOrNull() ?: false
                }
            }
            .flatMapMaybe { loggedOut ->
                when (loggedOut) {
                    // The entitlement result becomes the refresh flag used by the next step.
                    false -> authUseCase.execute(
                        CheckEntitlementsUseCase.CheckEntitlementsParams()
                    ).toMaybe()

                    // When loggedOut is true, entitlements are skipped and no sign-out follows.
                    true -> Maybe.just(false)
                }
            }
            .observeOn(Schedulers.io())
            .flatMapCompletable { refresh ->
                when (refresh) {
                    // Sign-out runs on the io scheduler set just above; the later steps switch
                    // back to the main thread.
                    true -> signOutUseCase.execute(Unit)
                    false -> Completable.complete()
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .doOnComplete {
                checkAppVersion()
            }
            .subscribe({
                AppLogger.debug(MainViewModel::class.java.simpleName, "loadConfig success")
                analytics.onAppForeground()
                // The published value is the injected RemoteAppConfig instance, not the config
                // emitted by the repository.
                configState.value = configModel
            }, {
                AppLogger.error(MainViewModel::class.java.simpleName, "styling loading failed")
                it.printStackTrace()
                // Any failure in the chain lands here, including styling, config, messages,
                // advertising ID, auth, sign-out and version-check errors; localizedMessage may be
                // null.
                errorMessage.value = it.localizedMessage
            })
    }
}
