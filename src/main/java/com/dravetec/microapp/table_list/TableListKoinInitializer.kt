/*
 * Builds the dependency graph for the table list screens as an isolated Koin application and hands
 * it to CategoryScopeModule.instance. init runs setup at most once: it wires the modules, then
 * calls KoinSetup.init with the same style provider. Most bindings do not hold their own objects
 * but read shared ones from KoinServiceLocator and DataInitializer when they are resolved. The
 * data mappers at the end are built from placeholder beans declared in the home module, so the two
 * modules only work together.
 */
package com.dravetec.microapp.table_list

import android.content.Context
import com.dravetec.KoinSetup
import com.dravetec.casting.CastingManager
import com.dravetec.core.KoinServiceLocator
import com.dravetec.core.analytics.AnalyticsTracker
import com.dravetec.core.base_domain.model.config.Placeholders
import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import com.dravetec.core.config.LocalAppConfig
import com.dravetec.core.mapping.DtoMapper
import com.dravetec.core.message.AmcnResources
import com.dravetec.core.networking.NetworkStateSource
import com.dravetec.core.routing.FragmentRouter
import com.dravetec.core.styling.StyleProvider
import com.dravetec.core.watchlist.WatchListUpdatesBus
import com.dravetec.data.DataInitializer
import com.dravetec.domain.usecase.recently_watched.ClearRecentlyWatchedUseCase
import com.dravetec.domain.usecase.recently_watched.GetContentItemUseCase
import com.dravetec.domain.usecase.recently_watched.GetRecentlyWatchedItemsUseCase
import com.dravetec.domain.usecase.recently_watched.RemoveRecentlyWatchedUseCase
import com.dravetec.domain.usecase.recently_watched.SaveRecentlyWatchedUseCase
import com.dravetec.domain.usecase.watchlist.AddWatchListItemUseCase
import com.dravetec.domain.usecase.watchlist.GetWatchListUseCase
import com.dravetec.domain.usecase.watchlist.RemoveWatchListItemUseCase
import com.dravetec.libraries.content_compiler.data.models.ContentItem
import com.dravetec.libraries.content_compiler.domain.LoadContentUseCase
import com.dravetec.microapp.category.di.CategoryScopeModule
import com.dravetec.microapp.table_list.mapping.MyStuffPageMapper
import com.dravetec.microapp.table_list.mapping.MyStuffPageMapper2
import com.dravetec.microapp.table_list.mapping.PageListMapper
import com.dravetec.microapp.table_list.model.TableList
import com.dravetec.microapp.table_list.model.TableListPair
import com.dravetec.microapp.table_list.model.TablePlaceholders
import org.koin.android.ext.koin.androidContext
import org.koin.core.qualifier.named
import org.koin.dsl.koinApplication
import org.koin.dsl.module

/**
 * Process-wide holder; the flag below is the only state it keeps between calls.
 */
internal object TableListKoinInitializer {
    @Volatile
    private var initialized = false

    /**
     * Synchronized together with the volatile flag, so concurrent callers cannot both run setup.
     * Arguments from calls after the first succeeds are ignored, including watchListMode. Returns
     * this object through apply.
     */
    @Synchronized
    fun init(
        stylingManager: StyleProvider,
        context: Context,
        castingManager: CastingManager,
        watchListMode: Boolean = false
    ) = apply {
        if (!initialized) {
            setupModules(stylingManager, context, castingManager, watchListMode)
            KoinSetup.init(stylingManager)
            // Set only after both steps return, so a throw in either leaves the flag false and the
            // next call retries the whole setup.
            initialized = true
        }
    }

    /**
     * Does not check the initialized flag. Each call builds a new application and passes it to
     * setApp.
     */
    fun setupModules(
        stylingManager: StyleProvider,
        context: Context,
        castingManager: CastingManager,
        watchListMode: Boolean
    ) {
        val coreModule = module {
            single<StyleProvider> { stylingManager }
            single<CastingManager> { castingManager }
        }
        // Definitions resolve lazily within one application, so the style provider from coreModule
        // is visible here regardless of list order.
        val homeModule = module {
            single<FragmentRouter> { KoinServiceLocator.router }
            single<AnalyticsTracker> { KoinServiceLocator.analytics }

        // Factories re-read the locator on every injection, so they follow any replacement of
        // configCopy or baseConfig. Singles keep the value from their first resolution.
        factory<LocalAppConfig> { KoinServiceLocator.configCopy }
        factory<RemoteAppConfig> { KoinServiceLocator.baseConfig }

            // The channel or its network branding may be absent: then the placeholders are empty.
            single<Placeholders> { KoinServiceLocator.baseConfig.channel?.networkBranding?.placeholders ?: Placeholders() }

            // Qualified so it cannot collide with the unqualified Int bean below.
            single(
                org.koin.core.qualifier.named("defaultImagePlaceholderResId")
            ) {
                KoinServiceLocator.configCopy.defaultImagePlaceholderResId
            }
            single { TableListStyleProvider(get()) }

            single<WatchListUpdatesBus> { KoinServiceLocator.watchlist }

            // The only unqualified Int binding, so any get<Int>() in this application receives
            // this colour. It builds its own TableListStyleProvider instead of reusing the single
            // above.
            single<Int> { TableListStyleProvider(get()).getPlaceholderBackgroundColor() }

            factory<AmcnResources> { KoinServiceLocator.resources }

            // The first injection parameter feeds the view model. watchListMode is captured from
            // the setupModules argument.
            factory { params -> TableListViewModel(params.get(), watchListMode) }

            factory<NetworkStateSource> { KoinServiceLocator.networking }

            factory<LoadContentUseCase> { DataInitializer.loadContentUseCase }
        // Each injection makes a new use case, but all of them wrap the repositories held by
        // DataInitializer.
        factory<GetContentItemUseCase> {
            GetContentItemUseCase(
                DataInitializer.recentlyWatchedRepository
            )
        }
        factory<GetRecentlyWatchedItemsUseCase> {
            GetRecentlyWatchedItemsUseCase(
                DataInitializer.recentlyWatchedRepository
            )
        }
        factory<AddWatchListItemUseCase> {
            AddWatchListItemUseCase(DataInitializer.watchListRepository)
        }
        factory<RemoveWatchListItemUseCase> {
            RemoveWatchListItemUseCase(DataInitializer.watchListRepository)
        }
        factory<SaveRecentlyWatchedUseCase> {
            SaveRecentlyWatchedUseCase(
                DataInitializer.recentlyWatchedRepository
            )
        }
        factory<RemoveRecentlyWatchedUseCase> {
            RemoveRecentlyWatchedUseCase(
                DataInitializer.recentlyWatchedRepository
           )
        }
        factory<ClearRecentlyWatchedUseCase> {
            ClearRecentlyWatchedUseCase(
                DataInitializer.recentlyWatchedRepository
            )
        }
        factory<GetWatchListUseCase> {
            GetWatchListUseCase(DataInitializer.watchListRepository)
            }
        }

        val tableListDataMapperModule = module {
            // The two TableListPair mappers share one type, so callers must ask by these names to
            // get the right one.
            factory<DtoMapper<ContentItem, TableList>>(named("table_list_data_mapper")) {
                PageListMapper(
                    TablePlaceholders(
                        placeholders = get(),
                        rowCount = get(named("defaultImagePlaceholderResId")),
                        columnCount = get<Int>()
                    )
                )
            }
            factory<DtoMapper<ContentItem, TableListPair>>(named("my_stuff_data_mapper")) {
                MyStuffPageMapper(
                    TablePlaceholders(
                        placeholders = get(),
                        rowCount = get(named("defaultImagePlaceholderResId")),
                        columnCount = get<Int>()
                    )
                )
            }
            factory<DtoMapper<ContentItem, TableListPair>>(named("watch_list_data_mapper")) {
                MyStuffPageMapper2(
                    TablePlaceholders(
                        placeholders = get(),
                        rowCount = get(named("defaultImagePlaceholderResId")),
                        columnCount = get<Int>()
                )
            )
            }
        }

        CategoryScopeModule.instance.setApp(
            koinApplication {
                androidContext(context)
                modules(listOf(coreModule, homeModule, tableListDataMapperModule))
            }
        )
    }
}
