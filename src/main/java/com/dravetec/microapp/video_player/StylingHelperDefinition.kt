/*
 * Koin definition that builds a new VideoPlayerStylingHelper around a StyleProvider resolved from
 * the requesting scope, so a StyleProvider definition must be reachable there or resolution fails.
 */
package com.dravetec.microapp.video_player

import com.dravetec.core.styling.StyleProvider
import com.dravetec.microapp.video_player.player.VideoPlayerStylingHelper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object StylingHelperDefinition : (Scope, ParametersHolder) -> VideoPlayerStylingHelper {
    override fun invoke(scope: Scope, parameters: ParametersHolder): VideoPlayerStylingHelper =
        VideoPlayerStylingHelper(
            scope.get<StyleProvider>()
        )
}
