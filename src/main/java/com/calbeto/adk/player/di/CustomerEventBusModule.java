/*
 * Guice module that makes one AdkEventBusAndroidImpl instance act as the customer-side event
 * firer, event dispatcher and lifecycle under named keys. It also binds the media start, end,
 * release, playing, seek-completed and pause dispatchers, and the current-position source used by
 * the start dispatcher, to their implementations. Every binding is singleton-scoped, so each is
 * built at most once per injector.
 */
package com.calbeto.adk.player.di;

import com.google.inject.AbstractModule;
import com.google.inject.name.Names;
import com.calbeto.adk.lifecycle.Lifecycle;
import com.calbeto.adk.player.event.api.EventDispatcher;
import com.calbeto.adk.player.event.dispatcher.api.MediaEndEventDispatcher;
import com.calbeto.adk.player.event.dispatcher.api.MediaPlayingDispatcher;
import com.calbeto.adk.player.event.dispatcher.api.MediaStartEventDispatcher;
import com.calbeto.adk.player.event.dispatcher.api.PauseDispatcher;
import com.calbeto.adk.player.event.dispatcher.api.ReleaseEventDispatcher;
import com.calbeto.adk.player.event.dispatcher.api.SeekCompletedDispatcher;
import com.calbeto.adk.player.event.impl.android.AdkEventBusAndroidImpl;
import com.calbeto.adk.player.event.impl.core.MediaEndEventDispatcherDefaultImpl;
import com.calbeto.adk.player.event.impl.core.MediaPlayingDispatcherDefaultImpl;
import com.calbeto.adk.player.event.impl.core.MediaStartEventDispatcherStateMachineImpl;
import com.calbeto.adk.player.event.impl.core.PauseDispatcherDefaultImpl;
import com.calbeto.adk.player.event.impl.core.ReleaseEventDispatcherDefaultImpl;
import com.calbeto.adk.player.event.impl.core.SeekCompletedDispatcherDefaultImpl;
import com.calbeto.pdk.eventbus.api.CanFireEvents;

import javax.inject.Singleton;

/**
 * Bindings required to support firing events to the customer eventbus
 */
public class CustomerEventBusModule extends AbstractModule {
    @Override
    protected void configure() {
        //customer eventbus
        bind(AdkEventBusAndroidImpl.class).in(Singleton.class);
        // The concrete class is bound as a singleton just above, and this linked binding resolves
        // through it, so this key, the dispatcher key and the lifecycle key all return that same
        // single instance. Injection points must use the matching @Named value, since an unnamed
        // CanFireEvents is a different key.
        bind(CanFireEvents.class).annotatedWith(Names.named("CanFireCustomerEvents")).to(AdkEventBusAndroidImpl.class).in(Singleton.class);
        bind(EventDispatcher.class).annotatedWith(Names.named("CustomerEventDispatcher")).to(AdkEventBusAndroidImpl.class).in(Singleton.class);
        bind(Lifecycle.class).annotatedWith(Names.named("CustomerEventBusLifecycle")).to(AdkEventBusAndroidImpl.class).in(Singleton.class);

        //customer eventbus container
        bind(CustomerEventBusContainer.class).toProvider(CustomerEventBusProvider.class).in(Singleton.class);

        // The start dispatcher's nested HasCurrentPosition dependency comes from a provider rather
        // than a direct class binding.
        bind(MediaStartEventDispatcherStateMachineImpl.HasCurrentPosition.class).toProvider(MediaStartEventDispatcherHasCurrentPositionProvider.class).in(Singleton.class);

        // Singleton scope gives every injection point the same start dispatcher, so its state
        // machine is shared rather than duplicated.
        bind(MediaStartEventDispatcher.class).to(MediaStartEventDispatcherStateMachineImpl.class).in(Singleton.class);

        bind(MediaEndEventDispatcher.class).to(MediaEndEventDispatcherDefaultImpl.class).in(Singleton.class);

        bind(ReleaseEventDispatcher.class).to(ReleaseEventDispatcherDefaultImpl.class).in(Singleton.class);

        bind(MediaPlayingDispatcher.class).to(MediaPlayingDispatcherDefaultImpl.class).in(Singleton.class);

        // The seek-completed dispatcher and the others below are each shared as one instance per
        // injector.
        bind(SeekCompletedDispatcher.class).to(SeekCompletedDispatcherDefaultImpl.class).in(Singleton.class);

        bind(PauseDispatcher.class).to(PauseDispatcherDefaultImpl.class).in(Singleton.class);
    }
}
