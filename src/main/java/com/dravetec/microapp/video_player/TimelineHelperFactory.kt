/*
 * Produces a new TimelineHelper with no arguments on every call, without reading the Koin scope or
 * parameters.
 */
package com.dravetec.microapp.video_player

import com.dravetec.microapp.video_player.player.timeline.TimelineHelper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object TimelineHelperFactory : Function2<Scope, ParametersHolder, TimelineHelper> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): TimelineHelper {
        return TimelineHelper()
    }
}
