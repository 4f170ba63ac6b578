/*
 * Builds the auth library's dependency graph as two separate Koin applications and installs them
 * once through init. One application combines coreModule with dataModule, which pulls in
 * mapperModule; the other holds only the Galaxy sign-in definitions. Host-supplied pieces such as
 * the Context and the auth providers arrive as definition lambdas in AuthCoreExternalDefinitions.
 * Coroutine contexts, networking and remote config are forwarded from KoinServiceLocator whenever
 * they are looked up. The accessors on this object run a Koin lookup on every read instead of
 * caching the result.
 */
package com.dravetec.libraries.auth.core.di

import android.content.Context
import com.dravetec.core.KoinServiceLocator
import com.dravetec.core.auth.model.SubscriptionStatus
import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import com.dravetec.core.di.Qualifiers
import com.dravetec.core.auth.model2.AmcnToken
import com.dravetec.core.auth.model2.M15AuthMarker
import com.dravetec.core.networking.NetworkStateSource
import com.dravetec.libraries.auth.amcn.amcn.data.repository.AmcPlusAuthProvider
import com.dravetec.libraries.auth.amcn.galaxy.di.GalaxyAuthDi
import com.dravetec.libraries.auth.amcn.galaxy.presentation.GalaxyAuthenticationViewModel
import com.dravetec.libraries.auth.core.data.auth_manager.AuthManager
import com.dravetec.libraries.auth.core.data.auth_manager.AuthManagerImpl
import com.dravetec.libraries.auth.core.data.auth_manager.AuthManagerTokenSource
import com.dravetec.libraries.auth.core.data.auth_provider.AuthProvider
import com.dravetec.libraries.auth.core.data.auth_provider.AuthProviderSpecificFunctionsImpl
import com.dravetec.libraries.auth.core.data.auth_provider.ExtendedAuthProvider
import com.dravetec.libraries.auth.core.data.auth_provider.LegacyAuthProvider
import com.dravetec.libraries.auth.core.data.command_handler.AuthCommandHandler
import com.dravetec.libraries.auth.core.data.commands.AuthCommand
import com.dravetec.libraries.auth.core.data.mapper.AccessTokenHeaderMapper
import com.dravetec.libraries.auth.core.data.mapper.AuthIdHeaderMapper
import com.dravetec.libraries.auth.core.data.mapper.AuthTokenResponseMapper
import com.dravetec.libraries.auth.core.data.mapper.RefreshTokenHeaderMapper
import com.dravetec.libraries.auth.core.data.model.AuthenticationState
import com.dravetec.libraries.auth.core.data.repository.AuthRepository
import com.dravetec.libraries.auth.core.data.repository.AuthRepositoryImpl
import com.dravetec.libraries.auth.core.data.source.local.storage.UserStorage
import com.dravetec.libraries.auth.core.data.source.remote.AuthenticationDataSourceImpl
import com.dravetec.libraries.auth.core.data.source.remote.RemoteAuthDataSource
import com.dravetec.libraries.auth.core.data.source.remote.network_api.AuthTokenResponse
import com.dravetec.libraries.auth.core.data.source.remote.network_api.TokenNetworkApi
import com.dravetec.libraries.auth.core.domain.mapper.SubscriptionTierMapper
import com.dravetec.libraries.auth.core.domain.usecase.AuthStateUseCase
import com.dravetec.libraries.auth.core.domain.usecase.CheckAuthenticationUseCase
import com.dravetec.libraries.auth.core.domain.usecase.LoginUseCase
import com.dravetec.libraries.auth.core.domain.usecase.LogoutUseCase
import com.dravetec.libraries.auth.core.domain.usecase.RefreshTokenUseCase
import com.dravetec.libraries.base.base.Converter
import com.dravetec.libraries.base.base.command.CommandProcessor
import com.dravetec.libraries.base.data.model.auth.AuthConfiguration
import com.dravetec.libraries.base.data.source.local.storage.AuthManagerConfigStorageWrapper
import com.dravetec.libraries.base.data.source.local.storage.AuthStorage
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.component.get
import org.koin.core.module.Module
import org.koin.dsl.koinApplication
import org.koin.dsl.module

object AuthDiModule : AuthKoinComponent {

    /**
     * Asks for the AuthStorage<AuthConfiguration> binding under the config-storage qualifier. The
     * AuthManagerConfigStorageWrapper binding under the same qualifier is a different single, so
     * the two instances never share state.
     */
    val authStorage: AuthStorage<AuthConfiguration>
        get() = get(qualifier = CoreQualifiers.authManagerConfigStorage)
    val remoteDataSource: RemoteAuthDataSource
        get() = get()
    val authManager: AuthManager
        get() = get()
    val authRepository: AuthRepository
        get() = get()
    /**
     * Backed by a factory, so each read builds a new use case that wraps the same singleton
     * repository.
     */
    val authUseCase: CheckAuthenticationUseCase
        get() = get()
    /**
     * getOrNull returns null when nothing resolves, instead of throwing; the host may supply no
     * provider here.
     */
    val authProviderRegistry: ExtendedAuthProvider?
        get() = getKoin().getOrNull()
    val authProvider: LegacyAuthProvider?
        get() = getKoin().getOrNull()
    val sessionUseCase: AuthStateUseCase
        get() = get()


    /**
     * Every single here is created lazily on its first lookup and then shared. Every factory is
     * rebuilt on each lookup.
     */
    private fun dataModule() = module {
        includes(mapperModule())

        // Generic arguments are erased at runtime, so this binding and the
        // AuthStorage<AuthConfiguration> binding would share one Koin key without their distinct
        // qualifiers.
        single<AuthStorage<M15AuthMarker>>(qualifier = CoreQualifiers.userStorage) {
            UserStorage()
        }

        single<AuthManagerConfigStorageWrapper<AuthConfiguration>>(qualifier = CoreQualifiers.authManagerConfigStorage) {
            AuthManagerConfigStorageWrapper(null)
        }

        single<AuthStorage<AuthConfiguration>>(qualifier = CoreQualifiers.authManagerConfigStorage) {
            AuthManagerConfigStorageWrapper(null)
        }

        // AuthManagerImpl and the other singles take no constructor arguments here. Any
        // dependencies they need must come from the Koin graph itself.
        single<AuthManager> {
            AuthManagerImpl()
        }

        single {
            TokenNetworkApi()
        }

        single<AuthManagerTokenSource> {
            AuthProviderSpecificFunctionsImpl()
        }

        single<CommandProcessor<AuthenticationState, AuthCommand<*>>> {
            AuthCommandHandler()
        }

        single<Converter<in AmcnToken, out SubscriptionStatus>>(
            qualifier = CoreQualifiers.accessTokenToEntitlementsChecker
        ) {
            SubscriptionTierMapper()
        }

        single<RemoteAuthDataSource> {
            AuthenticationDataSourceImpl()
        }

        single<AuthRepository> {
            AuthRepositoryImpl()
        }

        // Each use case holds only a reference to the singleton AuthRepository, so building a
        // fresh instance per lookup is cheap.
        factory {
            CheckAuthenticationUseCase(
                authenticationRepository = get(),
            )
        }

        factory {
            AuthStateUseCase(
                authenticationRepository = get(),
            )
        }

        factory {
            LoginUseCase(
                authenticationRepository = get(),
            )
        }


        factory {
            LogoutUseCase(
                authenticationRepository = get(),
            )
        }

        factory {
            CheckAuthenticationUseCase(
                authenticationRepository = get(),
            )
        }

        factory {
            RefreshTokenUseCase(
                authenticationRepository = get(),
            )
        }
    }

    /**
     * All four bindings are Converter, and erasure hides their type arguments, so the qualifier
     * alone tells them apart. For example, the refresh-header and access-header mappers have
     * identical declared types.
     */
    private fun mapperModule() = module {
        single<Converter<in AuthTokenResponse, out AmcnToken>>(qualifier = CoreQualifiers.dataToToken) {
            AuthTokenResponseMapper()
        }

        single<Converter<in AmcnToken, out Map<String, String>>>(qualifier = CoreQualifiers.authDataToToken) {
            RefreshTokenHeaderMapper()
        }

        single<Converter<in AmcnToken, out Map<String, String>>>(qualifier = CoreQualifiers.refreshTokenToHttpHeaders) {
            AccessTokenHeaderMapper()
        }

        single<Converter<in AuthConfiguration, out String>>(qualifier = CoreQualifiers.authManagerConfigToAuthUrl) {
            AuthIdHeaderMapper()
        }
    }

    /**
     * Everything here either comes from the host's definitions or delegates to KoinServiceLocator,
     * and nothing is built from scratch.
     */
    private fun coreModule(authCoreExternalDefinitions: AuthCoreExternalDefinitions): Module = module {

        // The host's lambda is used as the definition itself, so it runs only when a Context is
        // first requested, not when the module is built.
        single<Context>(definition = authCoreExternalDefinitions.context)

        single<AuthProvider>(definition = authCoreExternalDefinitions.authProvider)
        // Declared with a nullable type so the host's definition may yield null, which the
        // nullable accessors above expect.
        single<ExtendedAuthProvider?>(definition = authCoreExternalDefinitions.mvpdAuthProvider)
        single<LegacyAuthProvider?>(definition = authCoreExternalDefinitions.amcPlusAuthProvider)


        // As a factory, each lookup reads the locator's current value, so a value replaced in
        // KoinServiceLocator later is picked up on the next lookup.
        factory<CoroutineContext>(qualifier = Qualifiers.ioCoroutineContext) {
            KoinServiceLocator.coroutineContext
        }
        factory<CoroutineScope>(qualifier = Qualifiers.applicationCoroutineScope) {
            KoinServiceLocator.ioDispatcherScope
        }

        factory<NetworkStateSource> {
            KoinServiceLocator.networking
        }

        factory<RemoteAppConfig> {
            KoinServiceLocator.baseConfig
        }
    }

    /**
     * The Galaxy sign-in screen and its view model resolve through GalaxyAuthDi's own Koin; the
     * screen hands the view model its listener id and the current token.
     */
    private fun galaxyModule(): Module = module {
        // This application shares no definitions with the core one. It therefore declares its own
        // coroutine contexts, even where the same qualifier already exists in coreModule.
        factory<CoroutineContext>(qualifier = Qualifiers.mainCoroutineContext) {
            KoinServiceLocator.mainCoroutineContext
        }
        factory<CoroutineContext>(qualifier = Qualifiers.ioCoroutineContext) {
            KoinServiceLocator.coroutineContext
        }
        factory { AmcPlusAuthProvider() }
        // Parameters are destructured by position, so callers must pass the listener id first and
        // the token second. They reach the constructor in the opposite order. The last two
        // arguments are lazy lookups in this same application.
        viewModel { (listenerId: String, token: AmcnToken) ->
            GalaxyAuthenticationViewModel(
                token, listenerId, AccessTokenHeaderMapper(), inject(), inject(Qualifiers.ioCoroutineContext),
            )
        }
    }

    // Registers the auth Koin application only on the first call.
    @Synchronized
    fun init(externalDefinitions: AuthCoreExternalDefinitions): AuthDiModule {
        // The flag is set only after registration returns. If registerModules throws, initialized
        // stays false and a later call tries again.
        if (!initialized) {
            registerModules(externalDefinitions)
            initialized = true
        }
        return this
    }

    private fun registerModules(authCoreExternalDefinitions: AuthCoreExternalDefinitions) {
        // The core and data modules go into one application, so the mappers in mapperModule can
        // resolve anything that coreModule defines.
        AuthModule.INSTANCE.setApp(koinApplication {
            modules(coreModule(authCoreExternalDefinitions), dataModule())
        })
        // The Galaxy application is registered after the core one, and in the same synchronized
        // call.
        GalaxyAuthDi.instance.setApp(koinApplication { modules(galaxyModule()) })
    }

    /**
     * Volatile so that a thread reading the flag outside the lock still sees the value written by
     * init.
     */
    @Volatile
    private var initialized = false
}
