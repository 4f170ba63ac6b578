package com.meltanix.mobile

import android.os.Build
import com.dravetec.KoinSetup
import com.dravetec.analytics.domain.newrelic.NewRelicTracker
import com.dravetec.core.AppClass
import com.dravetec.core.KoinServiceLocator
import com.dravetec.core.analytics.AnalyticsTracker
import com.dravetec.core.analytics.AnalyticsWrapper
import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import com.dravetec.core.config.ComposeConfig
import com.dravetec.core.config.ConfigProvider
import com.dravetec.core.config.LocalAppConfig
import com.dravetec.core.message.AmcnResources
import com.dravetec.core.message.MessagesProvider
import com.dravetec.core.routing.DeeplinkHolder
import com.dravetec.core.routing.event_bus.AppsFlyerDeepLinkEventBus
import com.dravetec.core.styling.MutableStyleProvider
import com.dravetec.core.utils.AdvertisingIdProvider
import com.dravetec.core.utils.AppUtils
import com.dravetec.data.DataInitializer
import com.dravetec.data.log.LogStateProvider
import com.dravetec.libraries.auth.amcn.amcn.data.repository.AmcPlusAuthProvider
import com.dravetec.libraries.auth.core.di.AuthCoreExternalDefinitions
import com.dravetec.libraries.auth.core.di.AuthDiModule
import com.dravetec.libraries.configs.di.ConfigsDi
import com.dravetec.libraries.content_compiler.di.ContentCompilerDi
import com.dravetec.libraries.feature_flags.data.FeatureFlagRepositoryImpl
import com.dravetec.microapp.splash.KoinModuleInitializer
import com.dravetec.microapp.splash.vm.SplashSharedViewModel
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
class MobileAppClass : AppClass() {

    override fun onCreate() {
        val localAppConfig = localAppConfig()
        KoinServiceLocator.init(
            localAppConfig = localAppConfig,
            analytics = analyticsTracker(),
            router = FragmentRouter(),
            context = this,
            featureFlagRepository = FeatureFlagRepositoryImpl(appScope),
        )
        AuthDiModule.init(AuthCoreExternalDefinitions(context = { this@MobileAppClass }, authProvider = { AmcPlusAuthProvider() }))
        ConfigsDi.init(this)
        DataInitializer.initialize(this, LogStateProvider(ConfigsDi.getConfigRepository(), appScope, this))
        ContentCompilerDi.init(this)
        KoinSetup.init(DataInitializer.styleProvider)
        KoinModuleInitializer.init()
        super.onCreate()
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
        defaultImagePlaceholderResId = R.drawable.image_placeholder_list, defaultChannelLogoResId = R.drawable.app_logo,
        deviceUUID = getDeviceUuid(), countryCode = "US", platform = "android", vendor = Build.MANUFACTURER,
        platformVersion = Build.VERSION.RELEASE, applicationId = packageName,
        mainActivityClassName = MainActivity::class.java.name, composeConfig = ComposeConfig(),
    )

    /** What MainActivity and its view models resolve from the global Koin. */
    override fun getExtraModules(): List<Module> = listOf(module {
        single<ConfigProvider> { KoinServiceLocator.config }
        single<LocalAppConfig> { KoinServiceLocator.config }
        single<RemoteAppConfig> { KoinServiceLocator.baseConfig }
        single<AnalyticsTracker> { KoinServiceLocator.analytics }
        single<AmcnResources> { KoinServiceLocator.resources }
        single<DeeplinkHolder> { KoinServiceLocator.routing }
        single<AppsFlyerDeepLinkEventBus> { KoinServiceLocator.routingEventBusC }
        single<AdvertisingIdProvider> { KoinServiceLocator.utils }
        single<AppUtils> { KoinServiceLocator.utilsG }
        single { ConfigsDi.getConfigRepository() }
        single { ConfigsDi.getEnvironmentAlias() }
        single { ConfigsDi.getConfigUseCase() }
        single { ConfigsDi.getEnvironmentNameUseCase() }
        single<MutableStyleProvider> { DataInitializer.mutableStyleProvider }
        single<MessagesProvider> { DataInitializer.messagesProvider }
        single { DataInitializer.loadContentUseCase }
        single { DataInitializer.checkEntitlementsUseCase }
        single { DataInitializer.signOutUseCase }
        single { AuthDiModule.authUseCase }
        viewModel { MainViewModel() }
        viewModel { SplashSharedViewModel() }
    })
}
