/*
 * Runs the app's startup in onCreate and exposes the started objects to the global Koin. Most
 * steps read what an earlier step set up. The service locator feeds the analytics and
 * configuration reads, ConfigsDi feeds the data layer's log state, and DataInitializer's style
 * provider feeds KoinSetup and every screen graph. The auth libraries get lambdas, so their graphs
 * are read only when first needed. super.onCreate runs after those libraries and before
 * startScreens. getExtraModules maps locator and initializer objects to Koin singletons and view
 * models that resolve on first use, and one casting instance and one download repository are
 * shared by the screens that take them.
 */
package com.meltanix.mobile

import android.os.Build
import androidx.work.Configuration
import com.dravetec.KoinSetup
import com.dravetec.analytics.domain.newrelic.NewRelicTracker
import com.dravetec.casting.CastingKoin
import com.dravetec.casting.CastingManager
import com.dravetec.core.AppClass
import com.dravetec.core.KoinServiceLocator
import com.dravetec.core.ads.NoOpAdsPlaybackListener
import com.dravetec.core.analytics.AnalyticsTracker
import com.dravetec.core.analytics.AnalyticsWrapper
import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import com.dravetec.core.config.ComposeConfig
import com.dravetec.core.config.ConfigProvider
import com.dravetec.core.config.LocalAppConfig
import com.dravetec.core.downloads.DownloadRepositoryImpl
import com.dravetec.core.message.AmcnResources
import com.dravetec.core.message.MessagesProvider
import com.dravetec.core.routing.DeeplinkHolder
import com.dravetec.core.routing.event_bus.AppsFlyerDeepLinkEventBus
import com.dravetec.core.styling.MutableStyleProvider
import com.dravetec.core.styling.StyleProvider
import com.dravetec.core.utils.AdvertisingIdProvider
import com.dravetec.core.utils.AppUtils
import com.dravetec.data.DataInitializer
import com.dravetec.data.log.LogStateProvider
import com.dravetec.libraries.auth.amcn.amcn.data.repository.AmcPlusAuthProvider
import com.dravetec.libraries.auth.core.di.AuthCoreExternalDefinitions
import com.dravetec.libraries.auth.core.di.AuthDiModule
import com.dravetec.libraries.auth.mvpd.core.base.extension.MvpdAuthRepository
import com.dravetec.libraries.auth.mvpd.core.di.AuthMvpdCoreExternalDefinitions
import com.dravetec.libraries.auth.mvpd.core.di.AuthMvpdDiModule
import com.dravetec.libraries.auth.mvpd.sdk.di.AuthMvpdDi
import com.dravetec.libraries.auth.mvpd.sdk.di.AuthMvpdSdkExternalDefinitions
import com.dravetec.libraries.auth.mvpd.sdk.domain.MvpdProviderSettings
import com.dravetec.libraries.configs.di.ConfigsDi
import com.dravetec.libraries.content_compiler.di.ContentCompilerDi
import com.dravetec.libraries.epg.di.EpgKoinHolder
import com.dravetec.libraries.feature_flags.data.FeatureFlagRepositoryImpl
import com.dravetec.microapp.auth.mvpd_mobile.MvpdMobileSdk
import com.dravetec.microapp.category.CategoryKoinSetup
import com.dravetec.microapp.collection.CollectionInitializer
import com.dravetec.microapp.continuewatching.ContinueWatchingDi
import com.dravetec.microapp.details.DetailsKoinInitializer
import com.dravetec.microapp.env_switcher.lib.EnvSwitcherKoin
import com.dravetec.microapp.genre.GenreKoinInstaller
import com.dravetec.microapp.livetv.LiveTvKoinSetup
import com.dravetec.microapp.navigation.NavigationKoinLoader
import com.dravetec.microapp.settings.SettingsModule
import com.dravetec.microapp.splash.KoinModuleInitializer
import com.dravetec.microapp.splash.vm.SplashSharedViewModel
import com.dravetec.microapp.table_list.TableListKoinInitializer
import com.dravetec.microapp.textaction.TextActionInitializer
import com.dravetec.microapp.video_player.AmcnVideoPlayer
import com.dravetec.microapp.video_player.aps.APSKeys
import com.dravetec.microapp.video_player.aps.TveApsManager
import com.dravetec.microapp.video_player.model.ScreenProtection
import com.dravetec.microapp.video_player.player.ui.tve.TveVideoPlayerUi
import com.dravetec.microapp.webview.WebviewInitializer
import com.dravetec.video_analytics.comscore.ComscoreTracker
import com.dravetec.video_analytics.nielsen.sdk.NielsenAdTracker
import com.dravetec.video_analytics.open_measurement.OmSdkTracker
import com.dravetec.video_analytics.pal.sdk.PalNonceSdk
import com.dravetec.video_analytics.youbora.YouboraAnalyticsTracker
import com.dravetec.watchnext.WatchNextEventHandler
import com.iab.omid.library.amcnetworks.Omid
import com.meltanix.amcfullepisodes.R
import com.meltanix.mobile.vm.MainViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * The current app's Application: starts, in the order their readers need them, the app's service
 * locator with its router and analytics chain, the configuration, sign-in, data and content libraries, the
 * shared app graph and the splash microapp, then the global Koin that MainActivity resolves from.
 */
class MobileAppClass : AppClass(), Configuration.Provider {

    /** WorkManager starts on first use with its defaults (the TV guide's sync). */
    override fun getWorkManagerConfiguration(): Configuration = Configuration.Builder().build()

    /**
     * The order of these calls matters, since later steps read locators, repositories and style
     * providers that earlier steps set.
     */
    override fun onCreate() {
        // Built first because the locator takes it. It reads the package's version code and the
        // device UUID.
        val localAppConfig = localAppConfig()
        // Must precede startVideoAnalytics, which reads KoinServiceLocator.analytics and
        // KoinServiceLocator.config.
        KoinServiceLocator.init(
            localAppConfig = localAppConfig,
            analytics = analyticsTracker(),
            router = FragmentRouter(),
            context = this,
            featureFlagRepository = FeatureFlagRepositoryImpl(appScope),
        )
        // the TV-provider sign-in is the app's provider; its Koin graphs are read lazily, once they have started
        AuthDiModule.init(AuthCoreExternalDefinitions(
            context = { this@MobileAppClass }, authProvider = { AuthMvpdDi.authProvider },
            mvpdAuthProvider = { AuthMvpdDi.authManager }, amcPlusAuthProvider = { AmcPlusAuthProvider() },
        ))
        // Both lambdas ignore their two arguments. The first returns this Application, and the
        // second builds the repository with the requestor id string.
        AuthMvpdDiModule.initialize(AuthMvpdCoreExternalDefinitions({ _, _ -> this }) { _, _ ->
            MvpdAuthRepository(getString(R.string.start_mvpd_requestor_id))
        })
        // The sign-in SDK gets its settings from string and raw resources, and gets this
        // Application as its context.
        AuthMvpdDi.init(AuthMvpdSdkExternalDefinitions(mvpdProviderSettings()) { this@MobileAppClass })
        // Started before DataInitializer, whose LogStateProvider takes the config repository from
        // ConfigsDi.
        ConfigsDi.init(this)
        DataInitializer.initialize(this, LogStateProvider(ConfigsDi.getConfigRepository(), appScope, this))
        ContentCompilerDi.init(this)
        // KoinSetup takes the style provider that DataInitializer created just above.
        KoinSetup.init(DataInitializer.styleProvider)
        KoinModuleInitializer.init()
        // Runs after the locator is initialized, so the trackers can read the build version from
        // its config and join its analytics chain.
        startVideoAnalytics()
        // AppClass setup runs only after every library that the extra modules read from has
        // started.
        super.onCreate()
        // after the global Koin: the settings load their dialogs into it
        startScreens(DataInitializer.styleProvider)
    }

    /** The screens' own Koin graphs, which their routes resolve from. */
    private fun startScreens(styles: StyleProvider) {
        // Every screen graph below receives the same style provider that DataInitializer created.
        MvpdMobileSdk.initialize(this, styles)
        WebviewInitializer.initialize(this, styles)
        EnvSwitcherKoin.initialize(this)
        // Casting is resolved once here, with the orientation at startup, and passed to the
        // navigation, table list and video player graphs.
        val casting = CastingKoin.initialize(styles, this, resources.configuration.orientation).resolveCasting()
        EpgKoinHolder.initialize(this)
        // A single download repository is shared by navigation, settings and the video player.
        val downloads = DownloadRepositoryImpl()
        NavigationKoinLoader.initialize(styles, casting, this, downloads)
        SettingsModule.init(this, styles, downloads = downloads)
        CollectionInitializer.initialize(styles)
        ContinueWatchingDi.initialize(this, styles)
        GenreKoinInstaller.initialize(styles)
        TextActionInitializer.initialize(styles, this)
        LiveTvKoinSetup.initialize(styles)
        DetailsKoinInitializer.initialize(styles)
        CategoryKoinSetup.initialize(styles)
        TableListKoinInitializer.init(styles, this, casting)
        // Besides the shared casting and downloads, the player gets the TV-provider UI, the Watch
        // Next handler and a no-op ads listener.
        AmcnVideoPlayer.setupOnce(
            styles, ScreenProtection(), this, TveVideoPlayerUi(), casting, WatchNextEventHandler(),
            NoOpAdsPlaybackListener(), downloads, TveApsManager(APSKeys()),
        )
    }

    /** The TV-provider sign-in's settings; its credential store ships in res/raw. */
    private fun mvpdProviderSettings() = MvpdProviderSettings(
        getString(R.string.start_mvpd_software_statement), getString(R.string.start_mvpd_software_statement),
        getString(R.string.start_mvpd_redirect_url), getString(R.string.start_mvpd_requestor_id),
        listOf(getString(R.string.start_mvpd_channel_id)), R.raw.adobepass_credential,
        R.string.adobepass_credential_password, false,
    )

    /** The video analytics trackers join the end of the chain once the auth library they read has started. */
    private fun startVideoAnalytics() = KoinServiceLocator.analytics.run {
        // Each tracker's initialization result is passed to setPlayerState in turn, so the five
        // calls run in this order.
        setPlayerState(YouboraAnalyticsTracker().initialize(this@MobileAppClass, getString(R.string.start_youbora_app_name), false))
        setPlayerState(ComscoreTracker().initSdk(this@MobileAppClass, getString(R.string.start_comscore_publisher_id), false))
        setPlayerState(NielsenAdTracker().initNielsenSdk(getString(R.string.start_nielsen_app_id), this@MobileAppClass))
        // Open Measurement gets the partner name string and the build version from the locator's
        // config.
        setPlayerState(OmSdkTracker().init(this@MobileAppClass, OmSdkTracker.Options(0, getString(R.string.start_om_partner_name), KoinServiceLocator.config.buildVersion, null, null, null, null)))
        // PAL gets the build version and the Open Measurement library's version from Omid.
        setPlayerState(PalNonceSdk().initPalSdk(this@MobileAppClass, KoinServiceLocator.config.buildVersion, Omid.getVersion()))
    }

    /** The chain of trackers that extend AnalyticsWrapper. */
    private fun analyticsTracker(): AnalyticsTracker = NewRelicTracker(AnalyticsWrapper())

    /**
     * The app's settings; the configuration server's address is a setting, which a run may point
     * elsewhere with -Dapp.configUrl.
     */
    private fun localAppConfig() = LocalAppConfig(
        tenant = "amc", device = "mobile", network = "amc", environment = "prod", isTablet = false,
        appConfigUrl = System.getProperty("app.configUrl") ?: getString(R.string.start_app_config_url),
        useMockDataSource = false, buildType = "release", buildVersion = "1.0.0",
        versionCode = packageManager.getPackageInfo(packageName, 0).versionCode,
        defaultImagePlaceholderResId = R.drawable.image_placeholder_list, defaultChannelLogoResId = R.drawable.app_logo,
        deviceUUID = getDeviceUuid(), countryCode = "US", platform = "android", vendor = Build.MANUFACTURER,
        platformVersion = Build.VERSION.RELEASE, applicationId = packageName,
        mainActivityClassName = MainActivity::class.java.name, composeConfig = ComposeConfig(),
    )

    /** What MainActivity and its view models resolve from the global Koin. */
    override fun getExtraModules(): List<Module> = listOf(module {
        // Each single is created on its first get, not when the module loads, so the locator and
        // initializers need only be ready before the first lookup. ConfigProvider and
        // LocalAppConfig both return the locator's config.
        single<ConfigProvider> { KoinServiceLocator.config }
        single<LocalAppConfig> { KoinServiceLocator.config }
        single<RemoteAppConfig> { KoinServiceLocator.baseConfig }
        single<AnalyticsTracker> { KoinServiceLocator.analytics }
        single<AmcnResources> { KoinServiceLocator.resources }
        single<DeeplinkHolder> { KoinServiceLocator.routing }
        single<AppsFlyerDeepLinkEventBus> { KoinServiceLocator.appsFlyerDeepLinkEventBus }
        single<AdvertisingIdProvider> { KoinServiceLocator.utils }
        single<AppUtils> { KoinServiceLocator.appUtils }
        // The configuration repository, alias and use cases come straight from ConfigsDi and are
        // bound by their own types.
        single { ConfigsDi.getConfigRepository() }
        single { ConfigsDi.getEnvironmentAlias() }
        single { ConfigsDi.getConfigUseCase() }
        single { ConfigsDi.getEnvironmentNameUseCase() }
        single<MutableStyleProvider> { DataInitializer.mutableStyleProvider }
        single<MessagesProvider> { DataInitializer.messagesProvider }
        single { DataInitializer.loadContentUseCase }
        single { DataInitializer.checkEntitlementsUseCase }
        single { DataInitializer.signOutUseCase }
        // The auth use cases come from AuthDiModule, which onCreate initializes before the global
        // Koin.
        single { AuthDiModule.authUseCase }
        single { AuthDiModule.sessionUseCase }
        // Casting is resolved through CastingKoin, which startScreens initializes.
        single<CastingManager> { CastingKoin.resolveCasting() }
        // The viewModel bindings give each owner its own instance of MainViewModel and
        // SplashSharedViewModel.
        viewModel { MainViewModel() }
        viewModel { SplashSharedViewModel() }
    })
}
