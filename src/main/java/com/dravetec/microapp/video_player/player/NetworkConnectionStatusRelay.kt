/*
 * Pushes every network status it receives into the mediator with setValue, so invoke must be
 * called on the main thread.
 */
package com.dravetec.microapp.video_player.player

import androidx.lifecycle.MediatorLiveData
import com.dravetec.core.networking.NetworkConnectionStatus

internal class NetworkConnectionStatusRelay(
    private val mediator: MediatorLiveData<NetworkConnectionStatus>
) : Function1<NetworkConnectionStatus, Unit> {
    override fun invoke(status: NetworkConnectionStatus) {
        mediator.setValue(status)
    }
}
