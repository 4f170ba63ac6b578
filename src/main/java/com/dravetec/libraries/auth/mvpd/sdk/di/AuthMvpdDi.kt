package com.dravetec.libraries.auth.mvpd.sdk.di

import android.content.Context
import com.dravetec.core.KoinServiceLocator
import com.dravetec.core.auth.crypto.CredentialSigner
import com.dravetec.libraries.auth.core.data.auth_provider.AuthProvider
import com.dravetec.libraries.auth.core.data.auth_provider.ExtendedAuthProvider
import com.dravetec.libraries.auth.core.di.AuthDiModule
import com.dravetec.libraries.auth.mvpd.core.MvpdAuthProvider
import com.dravetec.libraries.auth.mvpd.core.MvpdAuthRepository
import com.dravetec.libraries.auth.mvpd.core.base.extension.MvpdExtensions
import com.dravetec.libraries.auth.mvpd.core.di.AuthMvpdDiModule
import com.dravetec.libraries.auth.mvpd.sdk.data.accessenabler.AdobeSdkAuthEngine
import com.dravetec.libraries.base.data.model.auth.AuthConfiguration
import com.dravetec.libraries.base.data.source.local.storage.AuthStorage
import kotlinx.coroutines.CoroutineScope
import org.koin.core.component.get
import org.koin.dsl.koinApplication
import org.koin.dsl.module

/**
 * ### MVPD SDK Library
 *
 * This object serves as the primary initialization class for the MVPD SDK. It facilitates
 * the setup of Dependency Injection (DI) using Koin, providing concrete implementations
 * for the core and data layers.
 */
object AuthMvpdDi : MvpdSdkKoinComponent {

    /**
     * Set only inside the synchronized init; volatile so other threads see the update.
     */
    @Volatile
    private var initialized: Boolean = false

    /**
     * ### Provides the [AuthProvider] implementation.
     */
    val authProvider: AuthProvider
        get() = get<MvpdAuthProvider>()

    /**
     * ### Provides the [ExtendedAuthProvider] implementation used for advanced auth workflows.
     */
    val authManager: ExtendedAuthProvider
        get() = get<MvpdAuthProvider>()

    /**
     * ### Defines the Core SDK Module.
     *
     * Provides the context, the local auth storage, a CoroutineScope
     * and the credential signer.
     */
    private fun coreModule(
        externalData: AuthMvpdSdkExternalDefinitions,
    ) = module {
        // Factory, so the host's context lambda runs again on every Context lookup.
        factory(definition = externalData.context)

        factory<MvpdExtensions> { AuthMvpdDiModule.getMvpdAuthProvider() }
        // Qualifiers keep this scope and the storage below apart from other bindings of the same
        // type.
        factory<CoroutineScope>(
            qualifier = MvpdSdkQualifiers.primaryQualifier,
        ) { KoinServiceLocator.ioDispatcherScope }

        factory<AuthStorage<AuthConfiguration>>(
            qualifier = MvpdSdkQualifiers.secondaryQualifier,
        ) { AuthDiModule.authStorage }

        // Built on each lookup from the resource ids in the provider settings; needs the Context
        // binding above.
        factory<CredentialSigner> {
            CredentialSigner.getInstance(
                get<Context>().resources,
                externalData.mvpdProviderSettings.certResId,
                externalData.mvpdProviderSettings.credentialsStorePassResId,
            )
        }
    }

    /**
     * ### Defines the Data Layer Module.
     *
     * Binds the [MvpdAuthRepository] to the [AdobeSdkAuthEngine]
     * and provides the [MvpdAuthProvider].
     */
    private fun dataModule(
        externalData: AuthMvpdSdkExternalDefinitions,
    ) = module {
        val settings = externalData.mvpdProviderSettings

        // When isStage is true the stage software statement is used, otherwise softwareStatement.
        single {
            AdobeSdkAuthEngine(
                softwareStatement = if (settings.isStage) settings.stageSoftwareStatement else settings.softwareStatement,
                redirectUrl = settings.redirectUrl,
                requestorId = settings.requestorId,
                isStage = settings.isStage,
            )
        }

        // The repository is the same engine instance, so both bindings share its state.
        single<MvpdAuthRepository> { get<AdobeSdkAuthEngine>() }

        // authProvider and authManager both resolve this single instance.
        single {
            MvpdAuthProvider(
                engine = get<MvpdAuthRepository>(),
                mvpdChanelIds = settings.mvpdChanelIds,
            )
        }
    }

    /**
     * ### Initializes the SDK.
     *
     * Used to start the SDK and initialize all related modules.
     *
     * @param [externalData] The external definitions used by the modules.
     */
    private fun startKoin(externalData: AuthMvpdSdkExternalDefinitions) {
        // koinApplication builds a standalone app instead of starting the global Koin context.
        MvpdSdkModule.INSTANCE.setApp(
            koinApplication {
                modules(
                    coreModule(externalData = externalData),
                    dataModule(externalData = externalData),
                )
            },
        )
    }

    @Synchronized
    fun init(externalData: AuthMvpdSdkExternalDefinitions): AuthMvpdDi {
        // Only the first call's definitions take effect; later calls return this object unchanged.
        if (!initialized) {
            startKoin(externalData = externalData)
            // Set after startKoin, so a start that throws leaves init open to a retry.
            initialized = true
        }

        return this@AuthMvpdDi
    }
}
