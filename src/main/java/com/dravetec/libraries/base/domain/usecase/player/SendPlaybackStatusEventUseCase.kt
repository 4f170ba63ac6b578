package com.dravetec.libraries.base.domain.usecase.player

import com.dravetec.libraries.base.data.model.playback.PlaybackEvent
import com.dravetec.libraries.base.data.repository.player.PlayerRepository
import com.dravetec.libraries.base.di.KoinProvider
import org.koin.core.component.inject

/**
 * Use case for sending playback status events to the player repository.
 *
 * This class is responsible for invoking the player repository to publish playback events based on the provided parameters.
 * It utilizes the Koin dependency injection framework to retrieve the player repository instance.
 */
class SendPlaybackStatusEventUseCase : KoinProvider {
    /**
     * Parameters for the use case containing the playback event to be published.
     *
     * @property playbackEvent The playback event that needs to be sent to the player repository.
     */
    data class Params(val playbackEvent: PlaybackEvent)

    /**
     * Lazy initialization of the `PlayerRepository` from the Koin container.
     */
    private val playerRepository: PlayerRepository by inject()

    /**
     * Invokes the use case with the provided parameters.
     *
     * This suspend function calls the `publishPlayback` method on the `PlayerRepository`, passing the playback event
     * specified in the `params` object.
     *
     * @param params The parameters containing the playback event to be published.
     */
    suspend operator fun invoke(params: Params) {
        /**
         * playerRepository is injected lazily, so the container is first consulted here, not at
         * construction; AppKoin.initialize must have run before the first invoke. The repository
         * is registered as single, so every use case instance publishes through the same
         * repository.
         */
        playerRepository.publishPlayback(params.playbackEvent)
    }
}
