// Stand-in for the player SDK class CustomerEventBusContainer (outside code, not served).
package com.calbeto.adk.player.di;

import com.calbeto.adk.lifecycle.HasLifecycle;
import com.calbeto.adk.lifecycle.Lifecycle;
import com.calbeto.adk.player.event.api.EventDispatcher;

/** The customer event bus: where customers listen, and its lifecycle. */
public class CustomerEventBusContainer implements HasLifecycle {
    private final EventDispatcher eventDispatcher;
    private final Lifecycle lifecycle;

    public CustomerEventBusContainer(EventDispatcher eventDispatcher, Lifecycle lifecycle) {
        this.eventDispatcher = eventDispatcher;
        this.lifecycle = lifecycle;
    }

    public EventDispatcher getEventDispatcher() {
        return eventDispatcher;
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }
}
