package com.dravetec.microapp.video_player.player

import com.dravetec.core.auth.model2.M15AuthIdentity
import com.dravetec.core.auth.model2.M15AuthSession
import kotlinx.coroutines.flow.FlowCollector

class VideoPlayerViewModelSpecialInlinedMap12<T>(
    private val downstream: FlowCollector<Boolean>,
) : FlowCollector<M15AuthSession> {
    // Maps each auth state to whether it is an M15AuthIdentity
    override suspend fun emit(value: M15AuthSession) {
        // Any other session type maps to false, and each upstream value emits exactly one Boolean,
        // so repeated values are passed on.
        downstream.emit(value is M15AuthIdentity)
    }
}
