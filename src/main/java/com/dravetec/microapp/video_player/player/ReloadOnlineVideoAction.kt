/*
 * Reloads an online video from the playback service and routes the outcome to the view model: new
 * model on success, error handling on failure, the MVPD auth screen when authentication is
 * required.
 */
package com.dravetec.microapp.video_player.player

import com.dravetec.microapp.video_player.model.VideoPlayerModel
import com.dravetec.microapp.video_player.player.dataloader.AuthenticationRequired
import com.dravetec.microapp.video_player.player.dataloader.OnlineVideoDataLoader
import com.dravetec.microapp.video_player.player.dataloader.VideoLoadingError
import com.dravetec.microapp.video_player.player.dataloader.VideoLoadingSuccess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class ReloadOnlineVideoAction(
    private val model: VideoPlayerModel,
    private val viewModel: VideoPlayerViewModel
) {
    suspend operator fun invoke() {
        // A new loader is made on every call.
        val loader = OnlineVideoDataLoader()
        when (val result = loader.reloadVideoFromPlaybackService(model)) {
            is VideoLoadingSuccess -> {
                // The field is set before posting, so an observer reacting to the posted model
                // finds the same model on the view model.
                viewModel.videoPlayerModel = result.videoPlayerModel
                // postValue may be called from any thread and delivers to observers on the main
                // thread.
                viewModel._onlineVideoReloaded.postValue(result.videoPlayerModel)
            }
            is VideoLoadingError -> {
                // Error handling is switched onto the main dispatcher before it runs.
                withContext(Dispatchers.Main) {
                    viewModel.handleErrorResult(result.error)
                }
            }
            AuthenticationRequired -> {
                viewModel.showMVPDAuthScreen()
            }

            else -> Unit
        }
    }
}
