/*
 * Gives Koin a new ImmersiveModeHelper on each invoke, built without arguments, so the scope and
 * parameters play no part.
 */
package com.dravetec.microapp.video_player

import com.dravetec.microapp.video_player.player.helpers.ImmersiveModeHelper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ImmersiveModeHelperFactory : Function2<Scope, ParametersHolder, ImmersiveModeHelper> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ImmersiveModeHelper {
        return ImmersiveModeHelper()
    }
}
