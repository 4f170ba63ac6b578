/*
 * Builds the settings feature's Koin dependency graph from collaborators passed in by the host and
 * from values held by shared holders such as KoinServiceLocator, DataInitializer, ConfigsDi and
 * AuthDiModule. init runs three external setups and then setupKoin, and a flag stops the whole
 * sequence from running twice. setupKoin loads the pop-up module into the global Koin context. The
 * other bindings go into a separate koinApplication stored on SettingsKoinHolder.INSTANCE, which
 * is where settings classes must resolve them. init has to run before anything in that graph is
 * resolved.
 */
package com.dravetec.microapp.settings

import android.content.Context
import com.dravetec.KoinSetup
import com.dravetec.ccpa.KoinSetup as CcpaKoinSetup
import com.dravetec.core.KoinServiceLocator
import com.dravetec.core.analytics.AnalyticsTracker
import com.dravetec.core.downloads.DownloadRepository
import com.dravetec.core.environment.StorageInfo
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
import com.dravetec.libraries.subscriptions.di.SubscriptionsProvider
import com.dravetec.microapp.R
import com.dravetec.microapp.settings.di.SettingsModule as SettingsKoinHolder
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
     * Read and written inside the synchronized init, so concurrent first calls run the setup once
     * and later callers get this object back straight away.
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
        // initialized is set only after all four steps return, so if any step throws the flag
        // stays false and the next call repeats every step, including ones that already finished.
        ConfigsDi.init(context)
        KoinSetup.init(stylingManager)
        CcpaKoinSetup.initialize(stylingManager, context)
        setupKoin(context, stylingManager, notificationsManager, downloads, useHighRes)
        initialized = true
        this
    }

    /**
     * This is init's default argument, so a host that passes no manager gets one whose isEnabled
     * throws NotImplementedError the first time it is asked.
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
            factory { KoinServiceLocator.resources }
        }

        val mapperModule = module {
            // The mapper gets its argument from the parameters given at resolution time, so
            // resolving this binding with no parameters fails.
            factory<DtoMapper<SettingsMapper2.Source, SettingsModel>> { mode ->
                SettingsMapper2(mode.get())
            }
        }

        val app = module {
            single { KoinServiceLocator.router }
            single { SettingsStyling(styling = get()) }
            factory { KoinServiceLocator.baseConfig }
            factory { KoinServiceLocator.configCopy }
            // Two parameters are destructured in order, and useHighRes is captured from init, so
            // every view model created from this graph shares that flag.
            factory { (screenNavigation: ScreenNavigation, mode: SettingsItemStyle) ->
                SettingsViewModel(screenNavigation, mode, useHighRes)
            }
            // Both constructor arguments are resolved by type from the supplied parameters, not
            // from the graph.
            factory { params ->
                DownloadsSettingsViewModel(params.get(), params.get())
            }
            // Factories look up their holder again on each resolution, whereas the single bindings
            // below keep the first value for the life of this koinApplication.
            factory { ConfigsDi.getPreferencesRepository() }
            factory { DataInitializer.loadContentUseCase }
            factory { AndroidApiUseCase(DataInitializer.refreshRepository) }
            factory { GetCurrentLanguageUseCase(preferencesRepository = get()) }
            factory {
                // Each get() is resolved by the constructor's parameter type from the bindings in
                // this same graph.
                ChangeLanguageAndReIniApplicationUseCase(
                    get(),
                    get(),
                    get(),
                )
            }
            factory { DataInitializer.signOutUseCase }
            factory { ClearWatchListUseCase(DataInitializer.watchListRepository) }
            factory { SubscriptionsProvider.subscriptionUseCase }
            single<AnalyticsTracker> { KoinServiceLocator.analytics }
            single<StorageInfo> { KoinServiceLocator.environment }
            single<MessagesProvider> { DataInitializer.messagesProvider }
            single { KoinServiceLocator.eventBus }
            single { SettingsEventBus() }
            // Gives any dispatcher lookup in this graph the IO dispatcher.
            factory { Dispatchers.IO }
            factory { EpgKoinHolder.resolveGetChannelsUseCase() }
            factory { GetAccessTokenUseCase(accessTokenRepository = AuthDiModule.authRepository) }
            // The strings are read from the init context each time this is resolved, rather than
            // once at setup.
            factory {
                SubscriptionTitles(
                    expires = context.getString(R.string.subscription_expires),
                    renews = context.getString(R.string.subscription_renews),
                    billedThrough = context.getString(R.string.subscription_billed_through),
                    manage = context.getString(R.string.subscription_manage),
                    storeApple = context.getString(R.string.subscription_store_apple),
                    storeGoogle = context.getString(R.string.subscription_store_google),
                    storeAmazon = context.getString(R.string.subscription_store_amazon),
                    storeRoku = context.getString(R.string.subscription_store_roku),
                    storeStripe = context.getString(R.string.subscription_store_stripe),
                )
            }
            factory { KoinServiceLocator.networking }
        }

        val popUpDialogModule = module {
            // Lookups must pass the same named qualifier, or they will not find this provider.
            factory<PopUpDataSource>(qualifier = named(PopUpType.Delete_Downloads)) {
                DownloadsDeletePopUpInfoProvider()
            }
        }

        val authModule = module {
            factory { AuthDiModule.sessionUseCase }
        }

        // This goes into the global context, not the settings koinApplication, so a global Koin
        // must already be started, otherwise loadKoinModules throws.
        loadKoinModules(popUpDialogModule)

        val appModule = module {
            factory { AuthDiModule.sessionUseCase }
        }

        // The koinApplication is never started globally, so these bindings resolve only through
        // this holder. Calling setupKoin directly skips the init guard and replaces the previous
        // graph.
        SettingsKoinHolder.INSTANCE.app = koinApplication {
            androidContext(context)
            modules(listOf(baseModule, mapperModule, app, appModule))
        }
    }

    class UnimplementedNotificationsManager : NotificationAvailability {
        /**
         * Throws on every call, so nothing can depend on a real availability answer from this
         * class.
         */
        override fun isEnabled(): Boolean = throw NotImplementedError()
    }
}
