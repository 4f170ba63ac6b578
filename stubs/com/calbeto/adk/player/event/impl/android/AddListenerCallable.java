// Stand-in for the player SDK class AddListenerCallable (outside code, not served).
package com.calbeto.adk.player.event.impl.android;

import com.calbeto.adk.player.event.api.data.PlayerEvent;
import com.calbeto.adk.player.event.impl.core.AdkEventBus;

import java.util.concurrent.Callable;

/** Registers a handler on the bus, on the bus's thread. */
class AddListenerCallable implements Callable<AddListenerPayload> {
    private final AdkEventBus bus;
    private final PlayerEvent.Type<Object> type;
    private final Object handler;

    @SuppressWarnings("unchecked")
    <H> AddListenerCallable(AdkEventBus bus, PlayerEvent.Type<H> type, H handler) {
        this.bus = bus;
        this.type = (PlayerEvent.Type<Object>) (PlayerEvent.Type<?>) type;
        this.handler = handler;
    }

    @Override
    public AddListenerPayload call() {
        return new AddListenerPayload(bus.addHandler(type, handler));
    }
}
