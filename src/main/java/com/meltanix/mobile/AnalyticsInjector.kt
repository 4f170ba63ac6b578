/*
 * Resolves an AnalyticsTracker from the Koin scope of the given component, wrapped as a
 * no-argument function so the lookup is put off until the function is first invoked.
 */
package com.meltanix.mobile

import android.content.ComponentCallbacks
import com.dravetec.core.analytics.AnalyticsTracker
import org.koin.android.ext.android.getKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

/**
 * @suppress
 */
internal class AnalyticsInjector(
    private val componentCallbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?,
) : () -> AnalyticsTracker {

    @OptIn(KoinInternalApi::class)
    override fun invoke(): AnalyticsTracker {
        // Each call does a fresh lookup, and the qualifier and parameters, either of which may be
        // null, pass through unchanged.
        return componentCallbacks.getKoinScope().get(qualifier, parameters)
    }
}
