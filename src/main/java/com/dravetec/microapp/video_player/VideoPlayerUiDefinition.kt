/*
 * Wraps a supplied VideoPlayerUi as a Koin definition function that returns that same instance on
 * every call, ignoring scope and parameters.
 */
package com.dravetec.microapp.video_player

import com.dravetec.microapp.video_player.player.ui.VideoPlayerUi

internal class VideoPlayerUiDefinition(
    private val videoPlayerUi: VideoPlayerUi,
) : Function2<org.koin.core.scope.Scope, org.koin.core.parameter.ParametersHolder, VideoPlayerUi> {

    override fun invoke(scope: org.koin.core.scope.Scope, params: org.koin.core.parameter.ParametersHolder) = videoPlayerUi
}
