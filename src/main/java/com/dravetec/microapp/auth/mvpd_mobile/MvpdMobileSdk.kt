/*
 * Builds a separate Koin application for the MVPD sign-in feature and hands it to
 * MvpdMobileModule. initialize runs setUpKoin and then KoinSetup.init once, guarded by a
 * synchronized flag. The modules mostly forward to objects held by KoinServiceLocator,
 * DataInitializer, AuthDiModule and AuthMvpdDi. Those lambdas read their values only when a
 * definition is resolved, so the holders must be ready by then.
 */
package com.dravetec.microapp.auth.mvpd_mobile

import android.content.Context
import com.dravetec.KoinSetup
import com.dravetec.core.KoinServiceLocator
import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import com.dravetec.core.mapping.DtoMapper
import com.dravetec.core.routing.model.ScreenNavigation
import com.dravetec.core.styling.StyleProvider
import com.dravetec.data.DataInitializer
import com.dravetec.domain.usecase.RequestAuthTokenUseCase
import com.dravetec.domain.usecase.mvpd.GetMvpdListUseCase
import com.dravetec.domain.usecase.mvpd.GetMvpdUseCase
import com.dravetec.libraries.auth.core.di.AuthDiModule
import com.dravetec.libraries.auth.mvpd.sdk.di.AuthMvpdDi
import com.dravetec.libraries.content_compiler.data.models.ContentItem
import com.dravetec.microapp.auth.mvpd_mobile.data.MvpdAuthorizationRepositoryImpl
import com.dravetec.microapp.auth.mvpd_mobile.di.MvpdMobileKoinComponent
import com.dravetec.microapp.auth.mvpd_mobile.di.MvpdMobileModule
import com.dravetec.microapp.auth.mvpd_mobile.domain.MvpdMobileAuthRepository
import com.dravetec.microapp.auth.mvpd_mobile.domain.MvpdSignInUseCase
import com.dravetec.microapp.auth.mvpd_mobile.mapping.MvpdCardMapper
import com.dravetec.microapp.auth.mvpd_mobile.mapping.MvpdPageMapper
import com.dravetec.microapp.auth.mvpd_mobile.mapping.MvpdTextCardMapper
import com.dravetec.microapp.auth.mvpd_mobile.model.AuthModel
import com.dravetec.microapp.auth.mvpd_mobile.vm.AuthorizationViewModel
import com.dravetec.core.analytics.AnalyticsTracker
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.qualifier.qualifier
import org.koin.dsl.koinApplication
import org.koin.dsl.module

object MvpdMobileSdk : MvpdMobileKoinComponent {
    /**
     * Set only after both setup steps return, so a call that throws partway leaves it false and
     * the next call retries the whole setup.
     */
    @Volatile
    private var initialized: Boolean = false

    /**
     * Locks on the object, so two threads calling at once cannot both see false and build two Koin
     * applications.
     */
    @Synchronized
    fun initialize(context: Context, stylingManager: StyleProvider) = apply {
        if (!initialized) {
            setUpKoin(context, stylingManager)
            KoinSetup.init(stylingManager)
            initialized = true
        }
    }

    /**
     * Calling this directly skips the initialized check and passes a new koinApplication to setApp
     * each time.
     */
    fun setUpKoin(context: Context, styling: StyleProvider) {
        val stylingModule = module {
            single { styling }
        }

        val dataModule = module {
            // single caches the router from its first resolve, while the factory below re-reads
            // baseConfig on every resolve.
            single { KoinServiceLocator.router }
            factory<RemoteAppConfig> { KoinServiceLocator.baseConfig }
            single { MvpdStylingProvider(get<StyleProvider>()) }
            // Callers must supply a ScreenNavigation as a parameter when obtaining this view
            // model, or resolution fails.
            viewModel { params ->
                AuthorizationViewModel(params.get<ScreenNavigation>())
            }
            factory { DataInitializer.loadContentUseCase }
            factory { GetMvpdListUseCase(DataInitializer.mvpdRepository) }
            factory { GetMvpdUseCase(DataInitializer.mvpdRepository) }
            factory { AuthDiModule.sessionUseCase }
            factory { RequestAuthTokenUseCase(AuthDiModule.authRepository) }
            single<AnalyticsTracker> { KoinServiceLocator.analytics }
            factory { KoinServiceLocator.resources }
            single<MvpdMobileAuthRepository> { MvpdAuthorizationRepositoryImpl() }
            single { MvpdSignInUseCase(get()) }
            factory { AuthMvpdDi.authProvider }
        }

        val mappingModule = module {
            // Bound under the ContentItem qualifier, so lookups must pass that same qualifier to
            // find this mapper.
            factory<DtoMapper<ContentItem, AuthModel>>(qualifier<ContentItem>()) {
                MvpdPageMapper()
            }
            factory {
                MvpdTextCardMapper()
            }
            // Every resolve creates a new mapper whose index is fixed at 0.
            factory {
                MvpdCardMapper(
                    index = 0
                )
            }
            factory { AuthMvpdDi.authProvider }
        }

        val authProviderModule = module {
            factory { AuthMvpdDi.authProvider }
            factory { AuthDiModule.remoteDataSource }
        }

        MvpdMobileModule.instance.setApp(
            koinApplication {
                androidContext(context)
                modules(listOf(stylingModule, dataModule, mappingModule, authProviderModule))
            }
        )
    }
}
