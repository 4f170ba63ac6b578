package com.dravetec.libraries.base.di

import android.content.Context
import com.dravetec.libraries.base.data.repository.player.PlayerRepository
import com.dravetec.libraries.base.data.repository.player.PlayerRepositoryImpl
import com.dravetec.libraries.base.domain.usecase.player.SendPlaybackStatusEventUseCase
import org.koin.android.ext.koin.androidContext
import org.koin.core.KoinApplication
import org.koin.core.component.get
import org.koin.core.module.Module
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.dsl.koinApplication
import org.koin.dsl.module

/**
 * AppKoin serves as a singleton to manage the Koin dependency injection with Koin setup, encapsulating the initialization of the Koin container and
 * providing easy access to key dependencies like [PlayerRepository] and [SendPlaybackStatusEventUseCase].
 *
 * This singleton initializes and configures the Koin container with the necessary modules for managing dependencies across the app.
 * It provides a structured way of retrieving repository and use case instances that are necessary for the player functionality.
 *
 * Key responsibilities:
 * - Initializing the Koin container with required modules such as [PlayerKoinModule].
 * - Providing access to the [PlayerRepository] to manage playback data.
 * - Providing access to the [SendPlaybackStatusEventUseCase] to handle playback events.
 * - Ensuring the singleton is safely initialized once to avoid redundant initializations.
 *
 * Usage:
 * - Initialize the Koin container with the [AppKoin.initialize] method.
 * - Retrieve the necessary dependencies using the provided getter methods [getPlayerRepository] and [getPlayerUseCase].
 *
 *
 * @see PlayerRepository
 * @see SendPlaybackStatusEventUseCase
 * @see KoinProvider
 * @see org.koin.core.KoinApplication
 */
object AppKoin : KoinProvider {
    /**
     * Read and written only inside the synchronized initialize; it records whether a container has
     * already been handed to KoinAppHolder.
     */
    @Volatile
    private var initialized = false

    ///////////////////////////////////////////////////////////////////////////
    // region KOIN GETTER
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Retrieves the [PlayerRepository] instance from the Koin container.
     *
     * This method allows access to the player repository dependency, which is responsible for managing
     * playback data and interacting with the player components.
     *
     * @return The [PlayerRepository] instance.
     */
    fun getPlayerRepository(): PlayerRepository = get()


    /**
     * Retrieves the [SendPlaybackStatusEventUseCase] instance from the Koin container.
     *
     * This method provides the use case responsible for handling playback status events.
     *
     * @return The [SendPlaybackStatusEventUseCase] instance.
     */
    fun getPlayerUseCase(): SendPlaybackStatusEventUseCase = get()

    ///////////////////////////////////////////////////////////////////////////
    // endregion KOIN GETTER
    ///////////////////////////////////////////////////////////////////////////

    ///////////////////////////////////////////////////////////////////////////
    // region KOIN SETUP
    ///////////////////////////////////////////////////////////////////////////

    /**
     * Module declaration object that holds the Koin configuration for the [AppKoin].
     *
     * The `PlayerKoinModule` is responsible for setting up the necessary dependencies for the application,
     * particularly for the player components like [SendPlaybackStatusEventUseCase] and [PlayerRepository].
     * It is used to define and configure the Koin modules for dependency injection.
     *
     * - [SendPlaybackStatusEventUseCase] is instantiated as a factory, meaning a new instance will be created
     *   every time it is requested.
     * - [PlayerRepository] is instantiated as a singleton, meaning a single instance will be shared across
     *   all requests.
     *
     * @see SendPlaybackStatusEventUseCase
     * @see PlayerRepository
     */
    private object PlayerKoinModule : (Module) -> Unit {
        // Ignores scope and parameters. It is registered as a factory, so every lookup builds a
        // new use case.
        object PlayerUseCaseFactory : (Scope, ParametersHolder) -> SendPlaybackStatusEventUseCase {
            override fun invoke(scope: Scope, parameters: ParametersHolder): SendPlaybackStatusEventUseCase = SendPlaybackStatusEventUseCase()
        }
        // Registered as single, so one PlayerRepositoryImpl is shared by everything that resolves
        // PlayerRepository from this container.
        object PlayerRepositoryFactory : (Scope, ParametersHolder) -> PlayerRepository {
            override fun invoke(scope: Scope, parameters: ParametersHolder): PlayerRepository = PlayerRepositoryImpl()
        }

        override fun invoke(module: Module) {
            module.apply {
                factory(definition = PlayerUseCaseFactory)
                // createdAtStart = false defers building the repository until its first lookup
                // instead of when the container starts.
                single(createdAtStart = false, definition = PlayerRepositoryFactory)
            }
        }
    }

    /**
     * Configures the Koin application with the Android [Context] and the provided player module.
     *
     * @param context The application context to be used by the Koin container.
     * @param playerModule The module responsible for configuring player-related dependencies.
     */
    private class AppKoinConfigurator(
        val context: Context,
        val playerModule: Module
    ): (KoinApplication) -> Unit {
        override fun invoke(koinApplication: KoinApplication) {
            // Registers the context so definitions in this container can resolve it; only the
            // player module is loaded.
            koinApplication.androidContext(context)
            koinApplication.modules(listOf(playerModule))
        }
    }

    /**
     * Sets up the Koin dependency injection container with the necessary modules for the app.
     *
     * This method is responsible for initializing the Koin container and ensuring that the required modules
     * (like [PlayerKoinModule]) are loaded. It also connects the provided [Context] to the Koin container.
     *
     * @param context The application context to be used by Koin.
     */
    fun setupKoin(context: Context) {
        // Called directly, this skips the initialized guard and builds a fresh container with its
        // own repository singleton.
        val playerModule = module(moduleDeclaration = PlayerKoinModule)
        // koinApplication builds a standalone container rather than starting the global Koin
        // context, so nothing reaches it except through the reference passed to KoinAppHolder.
        val configurator = koinApplication(AppKoinConfigurator(context, playerModule))
        KoinAppHolder.setApp(configurator)
    }

    /**
     * Initializes the Koin container with the provided [Context].
     *
     * This method ensures that the Koin container is set up only once, avoiding redundant initializations.
     * It is safe to call multiple times, but only the first call will trigger the setup process.
     *
     * @param context The application context to be used to configure Koin.
     * @return The [AppKoin] instance, allowing for method chaining if necessary.
     */
    @Synchronized
    fun initialize(context: Context): AppKoin {
        if (!initialized) {
            setupKoin(context = context)
            // Set only after setup returns; if setupKoin throws, the flag stays false and a later
            // call retries the whole setup.
            initialized = true
        }
        return this
    }

    ///////////////////////////////////////////////////////////////////////////
    // endregion KOIN SETUP
    ///////////////////////////////////////////////////////////////////////////
}
