/*
 * invoke adds Koin definitions to the module it is given. The objects handed to the constructor
 * are bound as they are, and the others are created on first lookup and then shared.
 */
package com.dravetec.core

import android.content.Context
import com.dravetec.core.analytics.AnalyticsTracker
import com.dravetec.core.config.LocalAppConfig
import com.dravetec.core.di.Qualifiers
import com.dravetec.core.environment.StorageInfo
import com.dravetec.core.m15.feature_flags.FeatureFlagsProvider
import com.dravetec.core.message.AmcnResources
import com.dravetec.core.message.AmcnResourcesImpl
import com.dravetec.core.networking.NetworkConnectionManager
import com.dravetec.core.networking.NetworkStateSource
import com.dravetec.core.routing.DeeplinkHolder
import com.dravetec.core.routing.FragmentRouter
import com.dravetec.core.utils.AdvertisingIdProvider
import com.dravetec.core.utils.AppUtils
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import org.koin.core.module.Module

/**
 * The app's core services for KoinServiceLocator: the objects that the app hands in, and the
 * services built from them, one of each.
 */
class ServiceModule(
    private val router: FragmentRouter,
    localAppConfig: LocalAppConfig,
    private val analytics: AnalyticsTracker,
    private val featureFlagRepository: FeatureFlagsProvider,
    private val context: Context,
) : (Module) -> Unit {
    override fun invoke(module: Module) {
        with(module) {
            single<FragmentRouter> { router }
            single<AnalyticsTracker> { analytics }
            single<FeatureFlagsProvider> { featureFlagRepository }
            single<Context> { context }
            // Both dispatchers share the type CoroutineDispatcher, so only their qualifiers tell
            // them apart when they are looked up.
            single<CoroutineDispatcher>(Qualifiers.ioCoroutineContext) { Dispatchers.IO }
            single<CoroutineDispatcher>(Qualifiers.mainCoroutineContext) { Dispatchers.Main }
            // Uses a SupervisorJob so one failing child coroutine doesn't cancel the scope's other
            // work; its work runs on the IO dispatcher.
            single<CoroutineScope>(Qualifiers.applicationCoroutineScope) { CoroutineScope(SupervisorJob() + Dispatchers.IO) }
            single { AdvertisingIdProvider() }
            single<AmcnResources> { AmcnResourcesImpl() }
            // Built from the constructor's context, not from a lookup, and bound as
            // NetworkStateSource, so consumers must ask for that interface.
            single<NetworkStateSource> { NetworkConnectionManager(context) }
            single { DeeplinkHolder() }
            single { StorageInfo() }
            single { AppUtils() }
        }
    }
}
