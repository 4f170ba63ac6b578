// Stand-in for the player SDK class FireEventCallable (outside code, not served).
package com.calbeto.adk.player.event.impl.android;

import com.calbeto.adk.player.event.impl.core.AdkEventBus;
import com.calbeto.pdk.eventbus.api.data.Event;

import java.util.concurrent.Callable;

/** Fires an event on the bus, on the bus's thread. */
class FireEventCallable implements Callable<Object> {
    private final AdkEventBus bus;
    private final Event<?> event;

    FireEventCallable(AdkEventBus bus, Event<?> event) {
        this.bus = bus;
        this.event = event;
    }

    @Override
    public Object call() {
        bus.fireEvent(event);
        return null;
    }
}
