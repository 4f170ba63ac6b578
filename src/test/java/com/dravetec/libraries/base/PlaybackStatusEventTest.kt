/*
 * Tests that a player status event sent through the base library's player use case reaches the
 * player repository's playback flow unchanged. The Koin graph comes from AppKoin on the
 * Robolectric application. The flow is subscribed to before the event is sent, and the received
 * value is compared with the built event.
 */
package com.dravetec.libraries.base

import com.dravetec.libraries.base.data.model.playback.PlaybackEvent
import com.dravetec.libraries.base.data.repository.player.PlayerRepositoryImpl
import com.dravetec.libraries.base.di.AppKoin
import com.dravetec.libraries.base.domain.usecase.player.SendPlaybackStatusEventUseCase
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The player's status events go through the base library's use case to the one player repository. */
@RunWith(RobolectricTestRunner::class)
class PlaybackStatusEventTest {

    @Test
    fun aPlaybackEventReachesThePlayerRepositorysFlow() = runBlocking {
        val appKoin = AppKoin.initialize(RuntimeEnvironment.getApplication())
        // The cast is needed because playbackFlow is read from PlayerRepositoryImpl, not from the
        // type that getPlayerRepository returns.
        val repository = appKoin.getPlayerRepository() as PlayerRepositoryImpl
        // UNDISPATCHED runs the block at once up to its first suspension, so first() is already
        // collecting when the use case below sends the event.
        val received = async(start = CoroutineStart.UNDISPATCHED) { repository.playbackFlow.first() }
        val event = PlaybackEvent.PlaybackEventBuilder()
            .setContentId("episode-1")
            .setDurationMS(60_000)
            .setCurrentPlaybackPositionMS(5_000)
            .setPlaybackState(PlaybackEvent.PlaybackState.PAUSED)
            .build()

        // Invoking the use case hands the event to the same repository instance whose flow is
        // being collected.
        appKoin.getPlayerUseCase()(SendPlaybackStatusEventUseCase.Params(event))

        assertEquals(event, received.await())
    }
}
