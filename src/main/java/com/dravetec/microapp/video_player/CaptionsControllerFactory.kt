/*
 * Produces a new CaptionsController with no arguments each time Koin invokes it, ignoring both the
 * scope and the parameters.
 */
package com.dravetec.microapp.video_player

import com.dravetec.microapp.video_player.player.track.text.CaptionsController
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CaptionsControllerFactory : Function2<Scope, ParametersHolder, CaptionsController> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): CaptionsController {
        return CaptionsController()
    }
}
