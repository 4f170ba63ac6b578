/*
 * A stateless Koin definition that builds a new UpNextStylingHelper on each call, resolving its
 * one constructor argument by type from the calling scope.
 */
package com.dravetec.microapp.video_player

import com.dravetec.microapp.video_player.player.components.up_next.UpNextStylingHelper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object UpNextStylingHelperDefinition :
    Function2<Scope, ParametersHolder, UpNextStylingHelper> {
    override fun invoke(scope: Scope, params: ParametersHolder): UpNextStylingHelper {
        return UpNextStylingHelper(scope.get())
    }
}
