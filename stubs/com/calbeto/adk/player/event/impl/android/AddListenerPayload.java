// Stand-in for the player SDK class AddListenerPayload (outside code, not served).
package com.calbeto.adk.player.event.impl.android;

import com.calbeto.adk.player.event.api.ListenerRegistration;

class AddListenerPayload {
    private final ListenerRegistration listenerRegistration;

    AddListenerPayload(ListenerRegistration listenerRegistration) {
        this.listenerRegistration = listenerRegistration;
    }

    ListenerRegistration getListenerRegistration() {
        return listenerRegistration;
    }
}
