package com.dravetec.microapp.video_player.player

import androidx.lifecycle.f0
import com.dravetec.core.networking.NetworkConnectionStatus

/**
 * Works as a plain callback and hands each status to the mediator unchanged.
 */
internal class NetworkConnectionStatusRelay(
    private val mediator: f0<NetworkConnectionStatus>
) : Function1<NetworkConnectionStatus, Unit> {
    override fun invoke(status: NetworkConnectionStatus) {
        mediator.o(status)
    }
}
