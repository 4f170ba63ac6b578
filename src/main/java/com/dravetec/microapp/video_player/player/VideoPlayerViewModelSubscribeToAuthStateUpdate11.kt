/*
 * Collects the identity flag derived from auth state and reloads the view model whenever the flag
 * is true; false values are ignored.
 */
package com.dravetec.microapp.video_player.player

import com.dravetec.core.utils.AppLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

internal class VideoPlayerViewModelSubscribeToAuthStateUpdate11<T>(
    private val scope: CoroutineScope,
    private val viewModel: VideoPlayerViewModel,
) : FlowCollector<Boolean> {
    override suspend fun emit(isIdentity: Boolean) {
        // Nothing here filters repeats, so every true emission triggers another reload.
        if (isIdentity) {
            // The log tag is the simple name of CoroutineScope, not of this class.
            AppLogger.debug(CoroutineScope::class.java.simpleName, "AuthStateUpdatedEvent success, reloading data")
            viewModel.reload()
        }
    }
}
