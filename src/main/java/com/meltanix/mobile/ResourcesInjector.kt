/*
 * Resolves AmcnResources lazily from the component's Koin scope. Construction stores only the
 * scope owner, qualifier and parameters, and nothing is looked up until invoke is called.
 */
package com.meltanix.mobile

import android.content.ComponentCallbacks
import com.dravetec.core.message.AmcnResources
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * @suppress
 */
internal class ResourcesInjector(
    private val componentCallbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> AmcnResources {

    @OptIn(KoinInternalApi::class)
    override fun invoke(): AmcnResources {
        // Each invoke repeats the lookup with the same qualifier and parameters.
        return componentCallbacks.getKoinScope().get(qualifier, parameters)
    }
}
