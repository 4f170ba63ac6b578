// Stand-in for the player SDK class CancelListenerCallable (outside code, not served).
package com.calbeto.adk.player.event.impl.android;

import com.calbeto.adk.player.event.api.ListenerRegistration;

import java.util.concurrent.Callable;

/** Removes a handler from the bus, on the bus's thread. */
class CancelListenerCallable implements Callable<Object> {
    private final ListenerRegistration registration;

    CancelListenerCallable(ListenerRegistration registration) {
        this.registration = registration;
    }

    @Override
    public Object call() {
        registration.remove();
        return null;
    }
}
