// Stand-in for the player SDK class CustomerEventBusProvider (outside code, not served).
package com.calbeto.adk.player.di;

import com.calbeto.adk.lifecycle.Lifecycle;
import com.calbeto.adk.player.event.api.EventDispatcher;
import com.google.inject.Inject;
import com.google.inject.Provider;
import com.google.inject.name.Named;

public class CustomerEventBusProvider implements Provider<CustomerEventBusContainer> {
    private final EventDispatcher eventDispatcher;
    private final Lifecycle lifecycle;

    @Inject
    public CustomerEventBusProvider(@Named("CustomerEventDispatcher") EventDispatcher eventDispatcher,
                                    @Named("CustomerEventBusLifecycle") Lifecycle lifecycle) {
        this.eventDispatcher = eventDispatcher;
        this.lifecycle = lifecycle;
    }

    @Override
    public CustomerEventBusContainer get() {
        return new CustomerEventBusContainer(eventDispatcher, lifecycle);
    }
}
