/*
 * Produces the activity's MainViewModel through Koin, wrapped as a no-argument function. The
 * lookup goes through the activity's ViewModelStore, so repeated calls return the existing
 * instance while the store lives, and Koin builds a new one only when the store has none.
 */
package com.meltanix.mobile

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras
import com.meltanix.mobile.vm.MainViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * @suppress
 */
internal class MainViewModelInjector(
    private val activity: ComponentActivity,
    private val qualifier: Qualifier?,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: ParametersDefinition?,
) : () -> MainViewModel {

    @OptIn(KoinInternalApi::class)
    override fun invoke(): MainViewModel {
        // Extras from the producer take priority; without a producer, the activity's default
        // creation extras are used.
        return resolveViewModel(
            MainViewModel::class,
            viewModelStore = activity.viewModelStore,
            extras = extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras,
            qualifier = qualifier,
            scope = activity.getKoinScope(),
            parameters = parameters,
        )
    }
}
