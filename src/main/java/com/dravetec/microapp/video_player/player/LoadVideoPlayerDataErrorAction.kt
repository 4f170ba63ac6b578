/*
 * Hands a failed load's error to the view model's error handler.
 */
package com.dravetec.microapp.video_player.player

import com.dravetec.microapp.video_player.player.dataloader.VideoLoadingError
import com.dravetec.microapp.video_player.player.dataloader.VideoLoadingResult

/**
 * The result must be a VideoLoadingError; any other kind makes the cast in invoke throw
 * ClassCastException.
 */
internal class LoadVideoPlayerDataErrorAction(
    private val viewModel: VideoPlayerViewModel,
    private val result: VideoLoadingResult
) {
    suspend operator fun invoke() {
        viewModel.handleErrorResult((result as VideoLoadingError).error)
    }
}
