/*
 * Emits the given properties as a selectAudioTrack event on the controller's video view, and is
 * skipped when the view or its emitter is null.
 */
package com.dravetec.microapp.video_player.player

internal class PlaybackControllerAudioTracksHandler(
    private val controller: PlaybackController,
) : (Map<String, Any>) -> Unit {
    override fun invoke(properties: Map<String, Any>) {
        controller.videoView?.eventEmitter?.emit("selectAudioTrack", properties)
    }
}
