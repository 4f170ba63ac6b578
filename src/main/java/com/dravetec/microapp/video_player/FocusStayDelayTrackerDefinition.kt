/*
 * Koin definition that builds a new FocusStayDelayTracker on every invoke, so this object itself
 * carries no tracker state between calls.
 */
package com.dravetec.microapp.video_player

import com.dravetec.base.utils.FocusStayDelayTracker
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object FocusStayDelayTrackerDefinition : (Scope, ParametersHolder) -> FocusStayDelayTracker {
    override fun invoke(scope: Scope, parameters: ParametersHolder): FocusStayDelayTracker =
        FocusStayDelayTracker()
}
