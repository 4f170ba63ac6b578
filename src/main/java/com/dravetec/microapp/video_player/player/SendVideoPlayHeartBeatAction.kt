/*
 * Delegates to the view model to start its concurrency monitoring heartbeat.
 */
package com.dravetec.microapp.video_player.player

internal class SendVideoPlayHeartBeatAction(
    private val viewModel: VideoPlayerViewModel
) {
    suspend operator fun invoke() {
        viewModel.startConcurrencyMonitoringHeartBeat()
    }
}
