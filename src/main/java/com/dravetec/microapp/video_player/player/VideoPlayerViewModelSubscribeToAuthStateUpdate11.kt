package com.dravetec.microapp.video_player.player

import com.dravetec.core.utils.AppLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

internal class VideoPlayerViewModelSubscribeToAuthStateUpdate11<T>(
    private val `$scope`: CoroutineScope,
    private val `this$0`: VideoPlayerViewModel,
) : FlowCollector<Boolean> {
    override suspend fun emit(bool: Boolean) {
        // False values are ignored, so losing the identity never reloads, and every true value
        // triggers a reload, including repeated ones.
        if (bool) {
            val simpleName = CoroutineScope::class.java.simpleName
            AppLogger.debug(simpleName, "AuthStateUpdatedEvent success, reloading data")
            `this$0`.reload()
        }
    }
}
