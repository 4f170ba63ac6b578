/*
 * Resolves the SplashSharedViewModel kept in the activity's ViewModelStore through Koin, wrapped
 * as a no-argument function. Because the store holds on to the instance, calls made while the
 * store lives share one view model, and Koin creates it only on the first call.
 */
package com.meltanix.mobile

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras
import com.dravetec.microapp.splash.vm.SplashSharedViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * @suppress
 */
internal class SplashViewModelInjector(
    private val activity: ComponentActivity,
    private val qualifier: Qualifier?,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: ParametersDefinition?,
) : () -> SplashSharedViewModel {

    @OptIn(KoinInternalApi::class)
    override fun invoke(): SplashSharedViewModel {
        // If an extras producer is given, it runs on every invoke and its result replaces the
        // activity's default creation extras.
        return resolveViewModel(
            SplashSharedViewModel::class,
            viewModelStore = activity.viewModelStore,
            extras = extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras,
            qualifier = qualifier,
            scope = activity.getKoinScope(),
            parameters = parameters,
        )
    }
}
