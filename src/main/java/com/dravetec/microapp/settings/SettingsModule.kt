package com.dravetec.microapp.settings

import android.content.Context
import com.dravetec.KoinSetup
import com.dravetec.ccpa.KoinSetup as CcpaKoinSetup
import com.dravetec.core.KoinServiceLocator
import com.dravetec.core.analytics.Analytics
import com.dravetec.core.downloads.DownloadRepository
import com.dravetec.core.environment.AppEnvironment
import com.dravetec.core.eventbus.IRoutingBus
import com.dravetec.core.mapping.DtoMapper
import com.dravetec.core.message.MessagesProvider
import com.dravetec.core.notifications.NotificationAvailability
import com.dravetec.core.routing.model.ScreenNavigation
import com.dravetec.core.styling.StyleProvider
import com.dravetec.data.DataInitializer
import com.dravetec.dialogs.pop_up.PopUpDataSource
import com.dravetec.dialogs.pop_up.PopUpType
import com.dravetec.domain.usecase.AndroidApiUseCase
import com.dravetec.domain.usecase.ChangeLanguageAndReIniApplicationUseCase
import com.dravetec.domain.usecase.GetAccessTokenUseCase
import com.dravetec.domain.usecase.GetCurrentLanguageUseCase
import com.dravetec.domain.usecase.watchlist.ClearWatchListUseCase
import com.dravetec.libraries.auth.core.di.AuthDiModule
import com.dravetec.libraries.configs.di.ConfigsDi
import com.dravetec.libraries.epg.di.EpgKoinHolder
import com.dravetec.libraries.subscriptions.di.SubscriptionsDi
import com.dravetec.microapp.R
import com.dravetec.microapp.settings.di.KoinAppHolder
import com.dravetec.microapp.settings.di.SettingsComponent
import com.dravetec.microapp.settings.eventbus.SettingsEventBus
import com.dravetec.microapp.settings.mapping.SettingsMapper2
import com.dravetec.microapp.settings.model.SettingsModel
import com.dravetec.microapp.settings.model.SubscriptionTitles
import com.dravetec.microapp.settings.providers.DownloadsDeletePopUpInfoProvider
import kotlinx.coroutines.Dispatchers
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.loadKoinModules
import org.koin.core.qualifier.named
import org.koin.dsl.koinApplication
import org.koin.dsl.module

object SettingsModule : SettingsComponent {
    /**
     * Read outside the lock, so other threads see the flag once init finishes.
     */
    @Volatile
    private var initialized: Boolean = false

    /**
     * Sets up the settings dependencies once; later calls return the same instance.
     */
    @Synchronized
    fun init(
        context: Context,
        stylingManager: StyleProvider,
        notificationsManager: NotificationAvailability = createNotificationsManager(),
        downloads: DownloadRepository<*>,
        useHighRes: Boolean = false,
    ) = if (initialized) this else {
        ConfigsDi.init(context)
        KoinSetup.init(stylingManager)
        CcpaKoinSetup.initialize(stylingManager, context)
        setupKoin(context, stylingManager, notificationsManager, downloads, useHighRes)
        // Set only after every setup step returns, so if one throws, the next call runs the whole
        // sequence again.
        initialized = true
        this
    }

    /**
     * The default instance throws NotImplementedError when isEnabled is read.
     */
    fun createNotificationsManager(): UnimplementedNotificationsManager {
        return UnimplementedNotificationsManager()
    }

    fun setupKoin(
        context: Context,
        stylingManager: StyleProvider,
        notificationsManager: NotificationAvailability,
        downloads: DownloadRepository<*>,
        useHighRes: Boolean,
    ) {
        val baseModule = module {
            single<StyleProvider> { stylingManager }
            single<NotificationAvailability> { notificationsManager }
            single<DownloadRepository<*>> { downloads }
            factory { KoinServiceLocator.getResources() }
        }

        val mapperModule = module {
            // The caller supplies the single mapper argument as a parameter when resolving.
            factory<DtoMapper<SettingsMapper2.Input, SettingsModel>> { mode ->
                SettingsMapper2(mode.get())
            }
        }

        val app = module {
            single { KoinServiceLocator.getRouter() }
            single { SettingsStyling(styleProvider = get()) }
            factory { KoinServiceLocator.getBaseConfig() }
            factory { KoinServiceLocator.getConfigCopy() }
            // Parameters are matched by position: ScreenNavigation first, then SettingsMode.
            // useHighRes is the value captured from init.
            factory { (screenNavigation: ScreenNavigation, mode: SettingsMode) ->
                SettingsViewModel(screenNavigation, mode, useHighRes)
            }
            // Callers must pass both constructor arguments as parameters, in constructor order.
            factory { params ->
                DownloadsSettingsViewModel(params.get(), params.get())
            }
            factory { ConfigsDi.getConfigsRepository() }
            factory { DataInitializer.getContentCompiler() }
            factory { AndroidApiUseCase(DataInitializer.getRepository()) }
            factory { GetCurrentLanguageUseCase(repository = get()) }
            factory {
                ChangeLanguageAndReIniApplicationUseCase(
                    get(),
                    get(),
                    get(),
                )
            }
            factory { DataInitializer.getAuthSessionUseCase() }
            factory { ClearWatchListUseCase(DataInitializer.getWatchListRepository()) }
            factory { SubscriptionsDi.provideSubscriptionUseCase() }
            single<Analytics> { KoinServiceLocator.getAnalytics() }
            single<AppEnvironment> { KoinServiceLocator.getEnvironment() }
            single<MessagesProvider> { DataInitializer.getMessagesProvider() }
            single<IRoutingBus> { KoinServiceLocator.getEventBus() }
            single { SettingsEventBus() }
            // Registered without a qualifier, so any request for this dispatcher type gets IO.
            factory { Dispatchers.IO }
            factory { EpgKoinHolder.resolveGetChannelsUseCase() }
            factory { GetAccessTokenUseCase(authRepository = AuthDiModule.getAuthRepository()) }
            // Strings are read from the init context on each resolution, so they follow that
            // context's current locale.
            factory {
                SubscriptionTitles(
                    activeSubscriptionsTitle = context.getString(R.string.subscription_expires),
                    autoRenewSubscriptionsTitle = context.getString(R.string.subscription_renews),
                    autoRenewStillActiveTitle = context.getString(R.string.subscription_billed_through),
                    managementHeader = context.getString(R.string.subscription_manage),
                    appleStoreName = context.getString(R.string.subscription_store_apple),
                    googleStoreName = context.getString(R.string.subscription_store_google),
                    amazonStoreName = context.getString(R.string.subscription_store_amazon),
                    rokuStoreName = context.getString(R.string.subscription_store_roku),
                    stripeStoreName = context.getString(R.string.subscription_store_stripe),
                )
            }
            factory { KoinServiceLocator.getNetworking() }
        }

        val popUpDialogModule = module {
            factory<PopUpDataSource>(qualifier = named(PopUpType.Delete_Downloads)) {
                DownloadsDeletePopUpInfoProvider()
            }
        }

        val authModule = module {
            factory { AuthDiModule.getSessionUseCase() }
        }

        // Goes into the global Koin context, not KoinAppHolder.app, so the global context must
        // already be started. Lookups need the named(PopUpType.Delete_Downloads) qualifier.
        loadKoinModules(popUpDialogModule)

        val appModule = module {
            factory { AuthDiModule.getSessionUseCase() }
        }

        // An isolated Koin application rather than the global one, so these definitions resolve
        // only through KoinAppHolder.app. Each setupKoin call replaces it, and calling setupKoin
        // directly skips the init guard.
        KoinAppHolder.app = koinApplication {
            androidContext(context)
            modules(listOf(baseModule, mapperModule, app, appModule))
        }
    }

    class UnimplementedNotificationsManager : NotificationAvailability {
        override val isEnabled: Boolean
            get() = throw NotImplementedError()
    }
}
