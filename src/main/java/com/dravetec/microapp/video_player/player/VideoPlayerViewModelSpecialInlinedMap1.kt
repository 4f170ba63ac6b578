/*
 * Turns a flow of auth sessions into a flow of booleans. Collecting it collects the session flow
 * and emits, for each session, whether that session is an M15AuthIdentity.
 */
package com.dravetec.microapp.video_player.player

import com.dravetec.core.auth.model2.M15AuthSession
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class VideoPlayerViewModelSpecialInlinedMap1(
    private val authStates: Flow<M15AuthSession>,
) : Flow<Boolean> {
    override suspend fun collect(flowCollector: FlowCollector<Boolean>) {
        authStates.collect(
            VideoPlayerViewModelSpecialInlinedMap12<Any>(flowCollector)
        )
    }
}
