/*
 * Wires the content compiler's dependencies into its own Koin application and exposes the content
 * loader and load use case from it. init runs its setup once: it first initializes ConfigsDi, then
 * builds the module and passes a koinApplication holding it to ContentCompilerModule.INSTANCE.
 * Every binding is a factory, so each lookup builds a fresh object and re-reads KoinServiceLocator
 * values at that moment. The two public properties resolve through get() each time they are read.
 */
package com.dravetec.libraries.content_compiler.di

import android.content.Context
import com.dravetec.core.KoinServiceLocator
import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import com.dravetec.core.config.LocalAppConfig
import com.dravetec.core.di.Qualifiers
import com.dravetec.core.message.AmcnResources
import com.dravetec.core.networking.NetworkStateSource
import com.dravetec.libraries.base.base.Converter
import com.dravetec.libraries.base.data.source.local.assets.AssetJsonLoader
import com.dravetec.libraries.base.data.source.local.assets.AssetsDataSource
import com.dravetec.libraries.configs.di.ConfigsDi
import com.dravetec.libraries.configs.domain.GetEnvironmentAlias
import com.dravetec.libraries.content_compiler.data.mappers.remote.ModuleMapper
import com.dravetec.libraries.content_compiler.data.models.ContentModule
import com.dravetec.libraries.content_compiler.data.repository.AssetContentPathsRepository
import com.dravetec.libraries.content_compiler.data.repository.ContentCompilerDataRepository
import com.dravetec.libraries.content_compiler.data.repository.ContentCompilerRepository
import com.dravetec.libraries.content_compiler.data.repository.ContentCompilerRepositoryImpl
import com.dravetec.content_compiler.data.data_sources.remote.ContentCompilerDatasource
import com.dravetec.libraries.content_compiler.data.source.remote.ContentCompilerDatasourceImpl
import com.dravetec.content_compiler.data.data_sources.remote.GeoLocationDatasource
import com.dravetec.libraries.content_compiler.data.source.remote.GeoLocationDatasourceImpl
import com.dravetec.libraries.content_compiler.data.source.remote.models.ContentCompilerModule
import com.dravetec.libraries.content_compiler.domain.CheckGeoLocationUseCase
import com.dravetec.libraries.content_compiler.domain.ContentLoader
import com.dravetec.libraries.content_compiler.domain.LoadContentUseCase
import kotlin.coroutines.CoroutineContext
import org.koin.android.ext.koin.androidContext
import org.koin.core.component.get
import org.koin.dsl.koinApplication
import org.koin.dsl.module

object ContentCompilerDi : ContentCompilerComponent {

    /**
     * Set only after both setup steps return, so if either throws it stays false and the next init
     * call retries.
     */
    @Volatile private var initialized = false

    @Synchronized
    fun init(context: Context): ContentCompilerDi {
        if (!initialized) {
            // ConfigsDi must be ready first because the GetEnvironmentAlias factory below
            // delegates to ConfigsDi.getEnvironmentAlias().
            ConfigsDi.init(context)
            initKoin(context)
            initialized = true
        }
        return this
    }

    /**
     * Builds the content compiler module and registers it in a separate Koin application.
     */
    fun initKoin(context: Context) {
        val contentCompilerModule = module {

            // Core services are bridged from KoinServiceLocator, so this module reads them at each
            // resolution rather than copying them once.
            factory<AmcnResources> { KoinServiceLocator.resources }

            // The Context here comes from androidContext(context), which is registered on the
            // koinApplication below.
            factory<AssetsDataSource> { AssetJsonLoader(context = get<Context>()) }

            factory<NetworkStateSource> { KoinServiceLocator.networking }

            // IO coroutine context
            factory<CoroutineContext>(Qualifiers.ioCoroutineContext) { KoinServiceLocator.coroutineContext }

            factory<LocalAppConfig> {
                // Re-read on every resolution, so consumers get the config value current at lookup
                // time.
                KoinServiceLocator.configCopy
            }

            factory<GetEnvironmentAlias> { ConfigsDi.getEnvironmentAlias() }

            factory<RemoteAppConfig> { KoinServiceLocator.baseConfig }

            factory<ContentCompilerDataRepository> { AssetContentPathsRepository(assetsDataSource = get()) }
            factory<ContentCompilerDatasource> {
                ContentCompilerDatasourceImpl(
                    coroutineContext = get<CoroutineContext>(Qualifiers.ioCoroutineContext),
                    remoteAppConfig = get<RemoteAppConfig>(),
                    appConfig = get<LocalAppConfig>(),
                    connectionManager = get<NetworkStateSource>(),
                )
            }
            // isTablet is read each time this factory runs, when the mapper is built, and not when
            // the module is defined.
            factory<Converter<ContentCompilerModule, ContentModule>> { ModuleMapper(KoinServiceLocator.configCopy.isTablet) }
            factory<ContentCompilerRepository> { ContentCompilerRepositoryImpl() }

            // Definition order does not matter here: CheckGeoLocationUseCase, declared later, is
            // looked up only when this factory runs.
            factory {
                LoadContentUseCase(
                    dispatcher = get<CoroutineContext>(Qualifiers.ioCoroutineContext),
                    contentCompilerRepository = get<ContentCompilerRepository>(),
                    getEnvironmentNameUseCase = get<GetEnvironmentAlias>(),
                    checkGeoLocationUseCase = get<CheckGeoLocationUseCase>()
                )
            }

            factory{
                CheckGeoLocationUseCase(get<GeoLocationDatasource>(),get<AmcnResources>(), get<LocalAppConfig>(), get<RemoteAppConfig>())
            }

            factory{
                ContentLoader(get<CoroutineContext>(Qualifiers.ioCoroutineContext), get<LoadContentUseCase>())
            }

            factory<GeoLocationDatasource>{
                GeoLocationDatasourceImpl(
                    coroutineContext =  get<CoroutineContext>(Qualifiers.ioCoroutineContext),
                    baseUrl = KoinServiceLocator.baseConfig.endpoints.baseUrl ?: ""
                )
            }


        }

        // The fully qualified name is needed because the imported data model ContentCompilerModule
        // shadows this name.
        com.dravetec.libraries.content_compiler.di.ContentCompilerModule.INSTANCE.apply {
            setApp(
                koinApplication {
                    androidContext(context)
                    modules(listOf(contentCompilerModule))
                }
            )
        }
    }

    /**
     * Because every binding is a factory, each read builds a new ContentLoader along with its
     * whole LoadContentUseCase chain.
     */
    val contentCompilerHelper: ContentLoader
        get() = get<ContentLoader>()

    val contentCompilerUseCase: LoadContentUseCase
        get() = get<LoadContentUseCase>()

}
