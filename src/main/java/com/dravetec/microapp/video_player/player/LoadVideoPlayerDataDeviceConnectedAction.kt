/*
 * Returns what the view model's casting manager reports from isSessionConnected, as a suspending
 * call.
 */
package com.dravetec.microapp.video_player.player

internal class LoadVideoPlayerDataDeviceConnectedAction(
    private val viewModel: VideoPlayerViewModel
) {
    suspend operator fun invoke() = viewModel.castingManager.isSessionConnected()
}
