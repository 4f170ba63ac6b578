/*
 * Builds a private Koin application for the EPG library and stores it in EpgModule.instance.app,
 * apart from any globally started container. Interceptors, API client, data sources, repositories
 * and the database are singles, made once on first lookup; mappers and use cases are factories,
 * made fresh on every lookup. initialize runs the build at most once behind a synchronized check
 * of a volatile flag. The resolve functions look up use cases whose definitions exist only after
 * that build has run.
 */
package com.dravetec.libraries.epg.di

import android.content.Context
import com.dravetec.core.KoinServiceLocator
import com.dravetec.data.remote.interceptors.AccessTokenInterceptor
import com.dravetec.data.remote.interceptors.HeadersInterceptor
import com.dravetec.libraries.epg.base.EpgDataManagerImpl
import com.dravetec.libraries.epg.data.repository.EpgRepository
import com.dravetec.libraries.epg.data.repository.LiveChannelsDataRepositoryImpl
import com.dravetec.libraries.epg.data.source.local.EpgLocalDataSource
import com.dravetec.libraries.epg.data.source.local.LiveChannelsDataLocalDataSourceImpl
import com.dravetec.libraries.epg.data.source.local.db.ChannelsDAO
import com.dravetec.libraries.epg.data.source.local.db.ChannelsDataBase
import com.dravetec.libraries.epg.data.source.local.mapping.LocalChannelListMapper
import com.dravetec.libraries.epg.data.source.local.mapping.LocalChannelMapper
import com.dravetec.libraries.epg.data.source.local.mapping.LocalProgramMapper
import com.dravetec.libraries.epg.data.source.remote.EpgRemoteDataSource
import com.dravetec.libraries.epg.data.source.remote.LiveChannelsRemoteDataSourceImpl
import com.dravetec.libraries.epg.data.source.remote.api.EpgQueryApi
import com.dravetec.libraries.epg.data.source.remote.api.LiveChannelsApiClient
import com.dravetec.libraries.epg.data.source.remote.mapping.RemoteChannelGroupsMapper
import com.dravetec.libraries.epg.data.source.remote.mapping.RemoteChannelsMapper
import com.dravetec.libraries.epg.domain.usecase.ClearChannelsDataUseCase
import com.dravetec.libraries.epg.domain.usecase.EpgRepositoryHolderUseCase
import com.dravetec.libraries.epg.domain.usecase.EpgRepositoryLazyUseCase
import com.dravetec.libraries.epg.domain.usecase.GetChannelWithProgramsUseCase
import com.dravetec.libraries.epg.domain.usecase.GetNextProgramDataUseCase
import com.dravetec.libraries.epg.domain.usecase.GetProgramDataUseCase
import com.dravetec.libraries.epg.domain.usecase.RequestChannelsDataUseCase
import org.koin.core.component.get
import org.koin.core.module.dsl.factoryOf
import org.koin.dsl.koinApplication
import org.koin.dsl.module

/**
 * DI accessor for the EPG library.
 * EPG has its own isolated Koin instance via [EpgModule].
 */
object EpgKoinHolder : EpgKoinComponent {

    /**
     * The flag is set only after initKoin returns, so if the build throws, the flag stays false
     * and the next initialize call tries again.
     */
    @Volatile
    private var initialized = false

    fun initKoin(context: Context) {

        val epgModule = module {

            single { HeadersInterceptor() }

            single { AccessTokenInterceptor() }

            // The base URL comes from the shared config and is read on first lookup, not at module
            // creation; the literal is used only when epgBaseUrl is null.
            single<EpgQueryApi> {
                LiveChannelsApiClient(
                    KoinServiceLocator.baseConfig.endpoints.epgBaseUrl
                        ?: "https://gw.cds.example/content-compiler-cr/api/v1/content/network/brand/",
                    get<HeadersInterceptor>(),
                    get<AccessTokenInterceptor>()
                )
            }

            single<EpgRemoteDataSource> { LiveChannelsRemoteDataSourceImpl() }
            single<EpgLocalDataSource> { LiveChannelsDataLocalDataSourceImpl() }
            // factoryOf calls the constructor and fills each parameter from this same application,
            // so every parameter type must be declared here.
            factoryOf(::RemoteChannelGroupsMapper)
            factoryOf(::RemoteChannelsMapper)
            factoryOf(::LocalChannelMapper)
            factoryOf(::LocalChannelListMapper)
            factoryOf(::LocalProgramMapper)
            single<EpgRepository> { LiveChannelsDataRepositoryImpl() }
            factoryOf(::ClearChannelsDataUseCase)
            factoryOf(::EpgRepositoryHolderUseCase)
            factoryOf(::GetChannelWithProgramsUseCase)
            factoryOf(::GetNextProgramDataUseCase)
            factoryOf(::GetProgramDataUseCase)
            factoryOf(::EpgRepositoryLazyUseCase)
            factoryOf(::RequestChannelsDataUseCase)
            // This is the core EpgRepository type, distinct from the library's EpgRepository bound
            // above, so both singles coexist under different keys.
            single<com.dravetec.core.epg.EpgRepository> { EpgDataManagerImpl() }

            // Lets definitions in this application inject the shared config by type.
            single { KoinServiceLocator.baseConfig }

        }
        val databaseModule = module {

            // The lambda captures the context, so the database is opened only when first resolved.
            single { ChannelsDataBase.getDatabase(context) }

            // The DAO is taken from the single database, so every DAO consumer shares one database
            // instance.
            single<ChannelsDAO> { get<ChannelsDataBase>().getChannelsDao() }


        }

        // koinApplication builds a standalone application without starting it globally; assigning
        // replaces any application stored earlier.
        EpgModule.instance.app = koinApplication { modules(epgModule, databaseModule) }
    }

    /**
     * Each call returns a new instance because these use cases are declared as factories.
     */
    fun resolveGetChannelsUseCase(): ClearChannelsDataUseCase = get()
    fun resolveGetNowNextUseCase(): GetNextProgramDataUseCase = get()
    fun resolveGetChannelDetailsUseCase(): GetProgramDataUseCase = get()

    /**
     * Builds the EPG Koin application from the application context.
     * Safe to call multiple times (idempotent).
     */
    @Synchronized
    fun initialize(applicationContext: Context): EpgKoinHolder {
        // The check runs under @Synchronized, so concurrent first calls build the application only
        // once.
        if (!initialized) {
            initKoin(applicationContext)
            initialized = true
        }
        // Returns the holder so calls can be chained after initialization.
        return this
    }
}
