/*
 * Resolves the environment switcher's view model lazily. Each call asks Koin's resolveViewModel
 * for an EnvironmentSwitcherViewModel. It uses the store from storeProducer and the fragment's
 * Koin scope, and passes through the qualifier and parameters.
 */
package com.dravetec.microapp.env_switcher.lib

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

@OptIn(KoinInternalApi::class)
internal class FragmentViewModelFactory(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val storeProducer: (() -> ViewModelStoreOwner),
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: (() -> ParametersHolder)?

) : Function0<EnvironmentSwitcherViewModel> {
    override fun invoke(): EnvironmentSwitcherViewModel {
        return resolveViewModel(
            EnvironmentSwitcherViewModel::class,
            storeProducer().viewModelStore,
            extras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras,
            qualifier = qualifier,
            scope = fragment.getKoinScope(),
            parameters = parameters
        )
    }
}
