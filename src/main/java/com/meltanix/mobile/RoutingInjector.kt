/*
 * Supplies a FragmentRouter by resolving it from the component's Koin scope each time the function
 * is invoked, passing along the stored qualifier and parameters.
 */
package com.meltanix.mobile

import android.content.ComponentCallbacks
import com.dravetec.core.routing.FragmentRouter
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * @suppress
 */
internal class RoutingInjector(
    private val componentCallbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> FragmentRouter {

    @OptIn(KoinInternalApi::class)
    override fun invoke(): FragmentRouter {
        // A null qualifier selects the unqualified definition, and null parameters supply no
        // injection arguments.
        return componentCallbacks.getKoinScope().get(qualifier, parameters)
    }
}
