/*
 * Loads the app's remote configuration and a Firebase Remote Config debug config, and exposes each
 * as a shared flow that starts lazily on the injected IO scope. For the app config, the code
 * fetches from a URL and compares its configValue with a bundled asset config. On failure it falls
 * back to the cache or the bundled file. It then maps the result, saves an auth configuration and
 * copies fields into the injected RemoteAppConfig. For the debug config, it sets Firebase
 * defaults, maps the current values at once, then forwards later fetch and real-time update
 * results through a replaying shared flow. Switcher config is cache-first and filtered by host
 * group alias.
 */
package com.dravetec.libraries.configs.data.repository

import com.dravetec.core.base_domain.model.config.DebugConfig
import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import com.dravetec.core.base_domain.model.config.switcher.Environment
import com.dravetec.core.config.ConfigProvider
import com.dravetec.core.config.LocalAppConfig
import com.dravetec.core.utils.AppLogger
import com.dravetec.libraries.base.data.model.auth.AuthConfiguration
import com.dravetec.libraries.base.data.source.local.assets.AssetsDataSource
import com.dravetec.libraries.base.data.source.local.storage.AuthStorage
import com.dravetec.libraries.configs.RemoteConfigDefaults
import com.dravetec.libraries.configs.data.repository.mapping.ConfigDtoMapper
import com.dravetec.libraries.configs.data.repository.mapping.RemoteLoggingConfigMapper
import com.dravetec.libraries.configs.data.repository.mapping.switcher.SwitcherGroupMapper
import com.dravetec.libraries.configs.data.source.ConfigDataSource
import com.dravetec.libraries.configs.data.source.cache.AppConfigStore
import com.dravetec.libraries.configs.data.source.cache.SwitcherAppConfigStore
import com.dravetec.libraries.configs.data.source.mapping.AppConfigurationToAuthenticationManagerConfigurationSrc as AppConfigAuthPair
import com.dravetec.libraries.configs.data.source.mapping.AppConfigToAuthMapper
import com.dravetec.libraries.configs.data.source.model.RemoteAppConfigurationResponse
import com.dravetec.libraries.configs.data.source.model.SwitcherConfigResponse
import com.dravetec.libraries.configs.di.ConfigKoinComponent
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ConfigUpdate
import com.google.firebase.remoteconfig.ConfigUpdateListener
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import org.koin.core.component.inject

/**
 * Implements both repository interfaces over the same state. As a Koin component, the fields
 * declared with inject() are resolved lazily on first access.
 */
internal class ConfigsRepositoryImpl(
    private val configDataSource: ConfigDataSource,
    private val cacheConfigDataSource: AppConfigStore,
    private val switcherConfigCacheDataSource: SwitcherAppConfigStore,
    private val assetsDataSource: AssetsDataSource,
    private val authenticationManagerConfigurationDataSource: AuthStorage<AuthConfiguration>,
    private val environmentPreferencesRepository: EnvironmentPreferencesRepository,
) : ConfigRepository, DebugConfigRepository, ConfigKoinComponent {

    private val configMapper = AppConfigToAuthMapper()

    private val coreConfig: LocalAppConfig by inject()
    /**
     * Never replaced, only mutated field by field in applyAppConfig, so anything holding this
     * instance sees the new values.
     */
    private val appConfig: RemoteAppConfig by inject()
    /**
     * Hosts both shareIn upstreams and the emits launched from Firebase callbacks, which are not
     * coroutines.
     */
    private val ioScope: CoroutineScope by inject()

    override val configProvider: ConfigProvider = coreConfig

    private val coreConfigFlow: Flow<LocalAppConfig> =
        MutableStateFlow(coreConfig).asStateFlow()

    /**
     * Created with replay = 1, so the latest emit is kept even if it was made before the collect
     * inside the channelFlow of debugConfigFlow has started.
     */
    private val _debugConfigSharedFlow: MutableSharedFlow<Result<DebugConfig>> =
        MutableSharedFlow(replay = 1)

    /**
     * Runs loadRemoteAppConfig once, when the first collector arrives. With replay = 1, later
     * collectors get the same Result and nothing reloads. The map rethrows a stored failure in
     * each collector rather than inside the shared upstream. flowOn affects only the stages after
     * shareIn; the load itself switches to IO internally.
     */
    override val remoteAppConfigFlow =
        flow { emit(loadRemoteAppConfig()) }
            .shareIn(
                scope = ioScope,
                started = SharingStarted.Lazily,
                replay = 1,
            )
            .map { result -> result.getOrThrow() }
            .flowOn(Dispatchers.IO)

    /**
     * Sends the initial debug config, then forwards every later value pushed by the Firebase
     * callbacks. The inner collect never completes, so the flow stays open for the life of
     * ioScope. A failed initial load reaches collectors as an exception thrown from the map.
     */
    override val debugConfigFlow =
        channelFlow {
            // loadDebugConfig blocks on Tasks.await, so it runs on whatever dispatcher ioScope
            // uses.
            val initialConfig = loadDebugConfig()
            send(initialConfig)
            _debugConfigSharedFlow.collect {
                AppLogger.debug(
                    tag = ProducerScope::class.java.simpleName,
                    msg = "Debug config collected and sent - $it",
                )
                send(it)
            }
        }
            .shareIn(
                scope = ioScope,
                started = SharingStarted.Lazily,
                replay = 1,
            )
            .map { result ->
                AppLogger.debug(
                    tag = this::class.java.simpleName,
                    msg = "Debug config mapped - $result",
                )
                result.getOrThrow()
            }

    /**
     * Runs on each loadDebugConfig call. With the lazy sharing above, that happens once per
     * upstream start.
     */
    private fun subscribeToDebugConfigUpdates(firebaseRemoteConfig: FirebaseRemoteConfig) {
        AppLogger.debug(
            tag = this::class.java.simpleName,
            msg = "Subscribing to firebase remote config updates.",
        )
        firebaseRemoteConfig.addOnConfigUpdateListener(
            DebugConfigUpdateListener(
                remoteConfig = firebaseRemoteConfig,
                repository = this@ConfigsRepositoryImpl,
            ),
        )
    }

    // Copies the loaded values into the shared app config instance.
    private fun applyAppConfig(config: RemoteAppConfig) {
        // Keeps the same instance; fields not listed here are left unchanged.
        val currentConfig = appConfig
        currentConfig.configVersion = config.configVersion
        currentConfig.applicationType = config.applicationType
        currentConfig.channel = config.channel
        currentConfig.analytics = config.analytics
        currentConfig.endpoints = config.endpoints
        currentConfig.keys = config.keys
        currentConfig.appStoreUrl = config.appStoreUrl
        currentConfig.helpUrl = config.helpUrl
        currentConfig.imageBaseUrl = config.imageBaseUrl
        currentConfig.accountUrl = config.accountUrl
        currentConfig.supportUrl = config.supportUrl
        currentConfig.termsUrl = config.termsUrl
        currentConfig.featureFlags = config.featureFlags
        currentConfig.newsletterOptIn = config.newsletterOptIn
        currentConfig.isMaintenanceMode = config.isMaintenanceMode
        currentConfig.privacyPolicyUrl = config.privacyPolicyUrl
        currentConfig.isLoaded = config.isLoaded
    }

    /**
     * Calls the data source, which returns a Result. A failed Result from it becomes the failure
     * here directly. The cache fallback in onFailure runs only when getSwitcherConfig itself
     * throws.
     */
    private suspend fun loadSwitcherConfigFromRemote(
        environmentName: String?,
    ): Result<SwitcherConfigResponse> {
        val result = runCatching { configDataSource.getSwitcherConfig(environmentName) }
        return result.fold(
            onSuccess = {
                runCatching {
                    val response = it.getOrThrow()
                    // Saved only after a successful unwrap. If saving throws, the whole result
                    // becomes a failure.
                    switcherConfigCacheDataSource.save(response)
                    response
                }
            },
            onFailure = { exception ->
                AppLogger.debug(
                    tag = this::class.java.simpleName,
                    msg = ":: get switcher_config.json from cache if exist or from assets folder",
                )
                val switcherConfigCache = runCatching {
                    val cached =
                        if (switcherConfigCacheDataSource.isAvailable()) {
                            switcherConfigCacheDataSource.getData()
                        } else {
                            null
                        }
                    // With no usable cache, the cache is cleared and the original fetch exception
                    // is rethrown, so runCatching returns it as the failure.
                    cached ?: run {
                        switcherConfigCacheDataSource.clear()
                        throw exception
                    }
                }
                switcherConfigCache
            },
        )
    }

    private fun loadCachedSwitcherConfig(): Result<SwitcherConfigResponse> {
        // A null cache read becomes an IllegalArgumentException failure instead of a null value.
        return runCatching { requireNotNull(switcherConfigCacheDataSource.getData()) }
    }

    /**
     * Cache-first, so once a response is saved, environmentName is ignored until the cache is
     * cleared. Picks the first network whose alias equals hostGroup. For example, networks with
     * aliases "a" and "b" and hostGroup "b" yield b's environments. A null hostGroup only matches
     * a network with a null alias. Missing networks or no match give an empty list.
     */
    override suspend fun loadSwitcherConfig(
        environmentName: String?,
        hostGroup: String?,
    ): Result<List<Environment>> {
        return runCatching {
            val result =
                if (switcherConfigCacheDataSource.isAvailable()) {
                    AppLogger.debug(
                        tag = this::class.java.simpleName,
                        msg = "::load switcher config from cache",
                    )
                    loadCachedSwitcherConfig()
                } else {
                    AppLogger.debug(
                        tag = this::class.java.simpleName,
                        msg = "::load switcher config from remote",
                    )
                    loadSwitcherConfigFromRemote(environmentName)
                }

            // getOrThrow rethrows the inner failure, and the outer runCatching captures it, so the
            // caller receives the same exception.
            val configGroup =
                SwitcherGroupMapper().convert(result.getOrThrow())

            configGroup.networks
                ?.find { network ->
                    network.alias == hostGroup
                }
                ?.environments
                ?: emptyList()
        }
    }

    private fun loadLocalConfig(environmentName: String?): RemoteAppConfigurationResponse? {
        // A null name falls back to "prod", and names are lowercased. For example, "Staging" reads
        // configs/staging-config.json.
        val name = environmentName?.lowercase() ?: "prod"

        val config =
            assetsDataSource.loadJson("configs/$name-config.json")
                ?: return null

        // Returns null for a parse error as well as for a missing asset. Lenient parsing with
        // ignoreUnknownKeys tolerates extra fields in bundled files.
        return runCatching {
            Json {
                isLenient = true
                ignoreUnknownKeys = true
            }.decodeFromString(RemoteAppConfigurationResponse.serializer(), config)
        }.getOrNull()
    }

    private suspend fun loadRemoteAppConfig(): Result<RemoteAppConfig> {
        return withContext(Dispatchers.IO) {
            runCatching {
                // A stored config URL overrides the provider's base URL.
                val configUrl = environmentPreferencesRepository.getConfigUrl() ?: configProvider.baseUrl
                val remoteAppConfig = configDataSource.getAppConfig(configUrl).getOrThrow()
                val localConfig = loadLocalConfig(environmentPreferencesRepository.getSelectedEnvironmentName())
                // A missing or unparsable bundled config fails this branch even after a successful
                // fetch, which sends control to the fallback below.
                requireNotNull(localConfig)
                // The bundled config wins when its configValue is higher.
                if (remoteAppConfig.config.configValue < localConfig.config.configValue) {
                    AppLogger.debug(
                        tag = CoroutineScope::class.java.simpleName,
                        msg = ":: get local config.json due to highest configValue number",
                    )
                    // Example: remote configValue 3 and local 5 give local. Equal values keep the
                    // remote config.
                    localConfig
                } else {
                    remoteAppConfig
                }
            }.fold(
                onSuccess = {
                    runCatching {
                        // Whichever config won is cached, the bundled one included. A save
                        // exception becomes a failure here, and the fallback is not tried, because
                        // fold has already chosen this branch.
                        cacheConfigDataSource.save(it)
                        it
                    }
                },
                onFailure = { cause ->
                    cause.printStackTrace()
                    AppLogger.debug(
                        tag = CoroutineScope::class.java.simpleName,
                        msg = ":: get config.json from cache if exist or from assets folder",
                    )

                    val appConfigCache = runCatching {
                        // Fallback order: the cached config if available, otherwise the bundled
                        // file. When both exist, the higher configValue wins.
                        val environmentName =
                            environmentPreferencesRepository.getSelectedEnvironmentName()

                        val cachedConfig =
                            if (cacheConfigDataSource.isAvailable()) {
                                cacheConfigDataSource.getData()
                            } else {
                                null
                            }
                        // With no cache, it is cleared, and the bundled config is required; if
                        // that is missing too, the result is a failure.
                        if (cachedConfig == null) {
                            cacheConfigDataSource.clear()
                            requireNotNull(loadLocalConfig(environmentName))
                        } else {
                            val appConfigLocal = loadLocalConfig(environmentName)
                            requireNotNull(appConfigLocal)
                            // Bundled wins only when strictly higher. Example: cached 4 and local
                            // 4 keep the cached config; local 5 replaces it.
                            if (appConfigLocal.config.configValue > cachedConfig.config.configValue) {
                                AppLogger.debug(
                                    tag = CoroutineScope::class.java.simpleName,
                                    msg = "error:: get local config.json due to highest configValue number",
                                )
                                appConfigLocal
                            } else {
                                cachedConfig
                            }
                        }
                    }
                    appConfigCache
                },
            ).mapCatching {
                // A mapper exception becomes a failure, so only a converted config reaches the
                // side effects below.
                ConfigDtoMapper().convert(it)
            }.onSuccess {
                // Runs only on success. It first saves the auth configuration built from
                // coreConfig and the mapped config, then updates the shared appConfig. Exceptions
                // thrown in this block are not wrapped in the Result; they propagate to the
                // caller.
                authenticationManagerConfigurationDataSource.saveData(
                    configMapper.convert(AppConfigAuthPair(coreConfig, it)),
                )
                applyAppConfig(it)
            }
        }
    }

    /**
     * Returns the values readable right away. Fresher values arrive later through the shared flow.
     */
    private fun loadDebugConfig(): Result<DebugConfig> {
        return runCatching {
            AppLogger.debug(
                tag = this::class.java.simpleName,
                msg = "Loading firebase remote config.",
            )
            val remoteConfig = Firebase.remoteConfig

            val configSettings =
                remoteConfigSettings {
                    // At most one backend fetch per 86400 seconds (24 hours); fetches within that
                    // window are served from Firebase's local copy.
                    minimumFetchIntervalInSeconds = 86400
                }

            // The settings call is not awaited. The defaults are awaited so the initial mapping
            // below reads them.
            remoteConfig.setConfigSettingsAsync(configSettings)
            // A defaults failure is swallowed, so mapping proceeds with whatever values are
            // active. Tasks.await blocks the thread and throws if called on the main thread.
            runCatching { Tasks.await(remoteConfig.setDefaultsAsync(RemoteConfigDefaults.defaults)) }
            // Not awaited. The mapping below runs before this completes and reads defaults or
            // previously activated values.
            remoteConfig
                .fetchAndActivate()
                .addOnCompleteListener { task ->
                    onFetchComplete(this, remoteConfig, task)
                }

            // Adds a new listener on each call to loadDebugConfig.
            subscribeToDebugConfigUpdates(remoteConfig)

            RemoteLoggingConfigMapper().convert(remoteConfig)
        }
    }

    companion object {
        /**
         * On a successful task, re-reads the values and emits them. A true result is not required,
         * so an activation that changed nothing still emits the same values. On failure it only
         * logs, and collectors keep the last value.
         */
        private fun onFetchComplete(
            repository: ConfigsRepositoryImpl,
            remoteConfig: FirebaseRemoteConfig,
            task: Task<Boolean>,
        ) {
            if (task.isSuccessful) {
                AppLogger.debug(
                    tag = ConfigsRepositoryImpl::class.java.simpleName,
                    msg = "Firebase Config loaded successfully",
                )

                // Launched on ioScope because emit suspends and this completion listener is a
                // plain callback.
                repository.ioScope.launch {
                    repository._debugConfigSharedFlow.emit(
                        Result.success(
                            RemoteLoggingConfigMapper().convert(remoteConfig),
                        ),
                    )
                }
            } else {
                AppLogger.error(
                    tag = ConfigsRepositoryImpl::class.java.simpleName,
                    msg = "Firebase Config fetching failed with exception: ${task.exception}",
                )
            }
        }
    }

    /**
     * Handles real-time Remote Config pushes, which are fetched but not active until activate()
     * completes.
     */
    internal class DebugConfigUpdateListener(
        private val remoteConfig: FirebaseRemoteConfig,
        private val repository: ConfigsRepositoryImpl,
    ) : ConfigUpdateListener {
        /**
         * Only logs; no value is emitted, so collectors keep the last config.
         */
        override fun onError(error: FirebaseRemoteConfigException) {
            AppLogger.errorWithThrowable(
                tag = DebugConfigUpdateListener::class.java.simpleName,
                msg = "Config update error with code: ${error.code}",
                throwable = error,
            )
        }

        companion object {
            /**
             * The task outcome is not inspected, so a failed activation still emits the mapped
             * values that are currently active.
             */
            private fun onActivateComplete(
                repository: ConfigsRepositoryImpl,
                remoteConfig: FirebaseRemoteConfig,
                task: Task<Boolean>,
            ) {
                repository.ioScope.launch {
                    repository._debugConfigSharedFlow.emit(
                        Result.success(
                            RemoteLoggingConfigMapper().convert(remoteConfig),
                        ),
                    )
                }
            }
        }

        override fun onUpdate(configUpdate: ConfigUpdate) {
            AppLogger.debug(
                tag = DebugConfigUpdateListener::class.java.simpleName,
                msg = "Firebase remote config update received $configUpdate.",
            )
            // Activating first makes the mapping in onActivateComplete read the newly received
            // values.
            remoteConfig.activate()
                .addOnCompleteListener { task ->
                    onActivateComplete(
                        repository = repository,
                        remoteConfig = remoteConfig,
                        task = task,
                    )
                }
        }
    }
}
