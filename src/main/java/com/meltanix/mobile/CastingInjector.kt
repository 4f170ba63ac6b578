/*
 * Supplies a CastingManager as a no-argument function that looks it up in the component's Koin
 * scope only when it is invoked.
 */
package com.meltanix.mobile

import android.content.ComponentCallbacks
import com.dravetec.casting.CastingManager
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * @suppress
 */
internal class CastingInjector(
    private val componentCallbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> CastingManager {

    @OptIn(KoinInternalApi::class)
    override fun invoke(): CastingManager {
        // Whether repeated calls return one shared instance depends on how the Koin definition is
        // declared, not on this class.
        return componentCallbacks.getKoinScope().get(qualifier, parameters)
    }
}
