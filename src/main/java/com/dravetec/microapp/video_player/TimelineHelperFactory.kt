package com.dravetec.microapp.video_player

import com.dravetec.microapp.video_player.player.timeline.TimelineHelper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object TimelineHelperFactory : Function2<Scope, ParametersHolder, TimelineHelper> {
    override fun invoke(p1: Scope, p2: ParametersHolder): TimelineHelper {
        // Each invocation yields a new TimelineHelper; nothing from the scope is needed.
        return TimelineHelper()
    }
}
