/*
 * Builds and holds a private Koin container for the configuration library, and exposes typed
 * getters for the repositories and environment use cases it wires. A caller runs init once with a
 * Context. That Context is captured by the data-layer bindings, and the module is installed into a
 * standalone Koin application stored in ConfigKoinContext. The getters resolve through
 * ConfigKoinComponent, so they rely on init having run first. Singles are created lazily on first
 * request and shared afterwards, while factories give a new object on each request.
 */
package com.dravetec.libraries.configs.di

import android.content.Context
import com.dravetec.core.KoinServiceLocator
import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import com.dravetec.core.config.LocalAppConfig
import com.dravetec.libraries.auth.core.di.AuthDiModule
import com.dravetec.libraries.auth.core.di.CoreQualifiers
import com.dravetec.libraries.base.data.model.auth.AuthConfiguration
import com.dravetec.libraries.base.data.source.local.assets.AssetJsonLoader
import com.dravetec.libraries.base.data.source.local.assets.AssetsDataSource
import com.dravetec.libraries.base.data.source.local.storage.AuthStorage
import com.dravetec.libraries.configs.data.repository.ConfigRepository
import com.dravetec.libraries.configs.data.repository.ConfigRepositoryImpl
import com.dravetec.libraries.configs.data.repository.ConfigsRepositoryImpl
import com.dravetec.libraries.configs.data.repository.EnvironmentPreferencesRepository
import com.dravetec.libraries.configs.data.repository.PreferencesRepository
import com.dravetec.libraries.configs.data.repository.PreferencesRepositoryImpl
import com.dravetec.libraries.configs.data.repository.inappmessages.InAppMessagesRepository
import com.dravetec.libraries.configs.data.repository.inappmessages.InAppMessagesRepositoryImpl
import com.dravetec.libraries.configs.data.source.ConfigDataSource
import com.dravetec.libraries.configs.data.source.ConfigDataSourceImpl
import com.dravetec.libraries.configs.data.source.SharedPreferencesDataSource
import com.dravetec.libraries.configs.data.source.SharedPreferencesStore
import com.dravetec.libraries.configs.data.source.cache.AppConfigCache
import com.dravetec.libraries.configs.data.source.cache.AppConfigStore
import com.dravetec.libraries.configs.data.source.cache.SwitcherAppConfigCache
import com.dravetec.libraries.configs.data.source.cache.SwitcherAppConfigStore
import com.dravetec.libraries.configs.data.source.inappmessages.InAppMessagesClient
import com.dravetec.libraries.configs.data.source.inappmessages.InAppMessagesDataSource
import com.dravetec.libraries.configs.domain.AppConfigProvider
import com.dravetec.libraries.configs.domain.ClearEnvironmentPreferences
import com.dravetec.libraries.configs.domain.GetAdobeStage
import com.dravetec.libraries.configs.domain.GetDevModeFlag
import com.dravetec.libraries.configs.domain.GetEnvironmentAlias
import com.dravetec.libraries.configs.domain.GetEnvironmentFlag
import com.dravetec.libraries.configs.domain.GetEnvironmentId
import com.dravetec.libraries.configs.domain.GetEnvironmentName
import com.dravetec.libraries.configs.domain.InAppMessagesProvider
import com.dravetec.libraries.configs.domain.SaveEnvironment
import com.dravetec.libraries.configs.domain.SetAdobeStage
import com.dravetec.libraries.configs.domain.SetDevMode
import com.dravetec.libraries.configs.domain.SetForceCompose
import com.dravetec.libraries.configs.domain.SetReceiverId
import kotlinx.coroutines.CoroutineScope
import org.koin.core.component.get
import org.koin.dsl.koinApplication
import org.koin.dsl.module

public object ConfigsDi : ConfigKoinComponent {

    /**
     * Records whether the Koin application has been built. It is volatile so that a thread reading
     * it sees the write made inside the synchronized init.
     */
    @Volatile private var koinStarted = false

    /**
     * Each getter resolves its type through Koin at call time. A use case bound as a factory comes
     * back as a fresh instance on every call, while ConfigRepository and PreferencesRepository
     * return the same single each time.
     */
    public fun getConfigRepository(): ConfigRepository = get()
    public fun getConfigUseCase(): GetAdobeStage = get()
    public fun getClearEnvironmentPreferences(): ClearEnvironmentPreferences = get()
    public fun getPreferencesRepository(): PreferencesRepository = get()
    public fun getEnvironmentId(): GetEnvironmentId = get()
    public fun getEnvironmentAlias(): GetEnvironmentAlias = get()
    public fun getEnvironmentFlagUseCase(): GetEnvironmentFlag = get()
    public fun getEnvironmentNameUseCase(): GetEnvironmentName = get()
    public fun getDevModeFlagUseCase(): GetDevModeFlag = get()
    public fun getSetAdobeStage(): SetAdobeStage = get()
    public fun getSaveEnvironment(): SaveEnvironment = get()
    public fun getSetForceCompose(): SetForceCompose = get()
    public fun getSetDevMode(): SetDevMode = get()
    public fun getSetReceiverId(): SetReceiverId = get()

    /**
     * Synchronized together with the flag, so two threads calling init at once build the container
     * only once; later calls just return this object. The flag is set only after initKoin returns,
     * so if building throws, the next call tries again.
     */
    @Synchronized
    public fun init(applicationContext: Context): ConfigsDi {
        if (!koinStarted) {
            initKoin(applicationContext)
            koinStarted = true
        }
        return this
    }

    private fun initKoin(context: Context) {
        // Because createdAtStart is false, no single is built when the application starts; each
        // one is created on its first lookup.
        val domainModule = module(createdAtStart = false) {
            // DATA LAYER
            single<PreferencesRepository> { PreferencesRepositoryImpl(context) }

            // This is a factory, so every lookup makes a new SharedPreferencesStore. The single
            // below keeps whichever store it received when it was first built.
            factory<SharedPreferencesDataSource> {
                SharedPreferencesStore(context)
            }

            single<EnvironmentPreferencesRepository> {
                ConfigRepositoryImpl(
                    sharedPreferencesDataSource = get(),
                )
            }

            // DOMAIN LAYER
            factory { GetAdobeStage(get()) }
            factory { GetEnvironmentId(get()) }
            factory { GetEnvironmentAlias(get()) }
            factory { ClearEnvironmentPreferences(get()) }
            factory { SaveEnvironment(get()) }
            factory { SetDevMode(get()) }
            factory { GetEnvironmentFlag(get()) }
            factory { SetForceCompose(get()) }
            factory { GetDevModeFlag(get()) }
            factory { SetAdobeStage(get()) }
            factory { SetReceiverId(get()) }
            factory { GetEnvironmentName(get()) }

            factory { AppConfigProvider() }
            // These factories read the KoinServiceLocator and AuthDiModule properties on every
            // lookup. They hand out whatever those properties hold at that moment, not a value
            // captured at init.
            factory<CoroutineScope> { KoinServiceLocator.ioDispatcherScope }
            factory<LocalAppConfig> { KoinServiceLocator.configCopy }
            factory<RemoteAppConfig> { KoinServiceLocator.baseConfig }
            // This binding sits under a qualifier, so any lookup of this AuthStorage must pass
            // CoreQualifiers.authManagerConfigStorage or Koin will not match it.
            factory<AuthStorage<AuthConfiguration>>(CoreQualifiers.authManagerConfigStorage) { AuthDiModule.authStorage }
            factory<AppConfigStore> { AppConfigCache(context = context, localAppConfig = get()) }
            factory<SwitcherAppConfigStore> { SwitcherAppConfigCache(context = context, localAppConfig = get()) }
            factory<ConfigDataSource> { ConfigDataSourceImpl() }
            factory<AssetsDataSource> { AssetJsonLoader(context) }
            // The arguments are resolved by type in constructor order. Only the fifth needs an
            // explicit qualifier to reach the qualified AuthStorage binding.
            single<ConfigRepository> {
                ConfigsRepositoryImpl(
                    get(), get(), get(), get(),
                    get<AuthStorage<AuthConfiguration>>(CoreQualifiers.authManagerConfigStorage),
                    get()
                )
            }

            // In-App Messages
            factory<InAppMessagesDataSource> { InAppMessagesClient() }
            // Because the repository is a single, it holds one InAppMessagesClient for the life of
            // this Koin application, even though the data source is bound as a factory.
            single<InAppMessagesRepository> { InAppMessagesRepositoryImpl(get()) }
            factory { InAppMessagesProvider() }

        }
        // This library keeps its own Koin application instead of the global context
        ConfigKoinContext.app = koinApplication {
            // This assignment replaces any earlier application held in ConfigKoinContext; the flag
            // in init stops that from happening twice through this object.
            modules(
                domainModule
            )
        }
    }
}
