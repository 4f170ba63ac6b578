/*
 * Forwards a captions enabled state to the controller's video actions callback, and does nothing
 * when no callback is set.
 */
package com.dravetec.microapp.video_player.player

internal class PlaybackControllerPlaybackStatesCaptionsHandler(
    private val controller: PlaybackController,
) : (Boolean) -> Unit {
    override fun invoke(enabledState: Boolean) {
        controller.videoActionsCallback?.onCaptionsStateChanged(enabledState)
    }
}
