/*
 * Wraps an AdkEventBus so that every registration, removal and firing runs on one worker thread.
 * Registration is submitted to that thread and the caller waits for it, while removal and firing
 * are queued without waiting. The object serves as its own event dispatcher and lifecycle. Once
 * destroy() has shut the thread down, firing and removal report a PlayerException through the
 * injected listener instead of queueing work.
 */
package com.calbeto.adk.player.event.impl.android;

import com.calbeto.adk.lifecycle.HasLifecycle;
import com.calbeto.adk.lifecycle.Lifecycle;
import com.calbeto.adk.player.event.api.EventDispatcher;
import com.calbeto.adk.player.event.api.HasEventDispatcher;
import com.calbeto.adk.player.event.api.ListenerRegistration;
import com.calbeto.adk.player.event.api.data.PlayerEvent;
import com.calbeto.adk.player.event.impl.core.AdkEventBus;
import com.calbeto.event.ValueChangeEvent;
import com.calbeto.pdk.error.api.HasPlayerExceptionListener;
import com.calbeto.pdk.error.api.PlayerException;
import com.calbeto.pdk.eventbus.api.CanFireEvents;
import com.calbeto.pdk.eventbus.api.data.Event;
import com.calbeto.util.log.debug.Debug;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

// The android implementation has the event bus in a worker thread.
public class AdkEventBusAndroidImpl implements CanFireEvents, EventDispatcher, HasEventDispatcher, HasLifecycle, Lifecycle
{
    private final AdkEventBus adkEventBus = new AdkEventBus();
    private final HasPlayerExceptionListener hasPlayerExceptionListener;

    private final ExecutorService executor;

    @Inject
    public AdkEventBusAndroidImpl(HasPlayerExceptionListener hasPlayerExceptionListener)
    {
        this.hasPlayerExceptionListener = hasPlayerExceptionListener;
        // A single thread runs queued tasks one at a time, in submission order, and the bus is
        // handed only to tasks submitted here, so it is used from that one thread alone.
        executor = Executors.newFixedThreadPool(1);
    }

    @Override
    public <H> ListenerRegistration addEventListener(final PlayerEvent.Type<H> hType, H h)
    {
        try
        {
            // get() blocks the caller until the worker thread has run the registration, so the
            // handle returned below can rely on addListenerPayload being filled in.
            final AddListenerPayload addListenerPayload = executor.submit(new AddListenerCallable(adkEventBus,hType,h)).get();

            return new ListenerRegistration() {
                @Override
                public void remove() {
                    // Removal is queued and not awaited, so the listener can still receive events
                    // that were queued ahead of it. Once the executor is shut down, an error is
                    // reported instead.
                    if(executor.isShutdown() || executor.isTerminated()){
                        Debug.get().error("failed to cancel listener on ADK event bus because thread executor is shutdown");
                        hasPlayerExceptionListener.fireEvent(new ValueChangeEvent<PlayerException>(new PlayerException("failed to cancel listener on ADK event bus because thread executor is shutdown",0,0)));
                    }
                    else{
                        executor.submit( new CancelListenerCallable( addListenerPayload.getListenerRegistration() ));
                    }
                }
            };
        }
        catch (InterruptedException e){
            // Both failure kinds are handled the same way: the failure is logged, then forwarded
            // as a PlayerException that wraps the cause.
            Debug.get().error("failed to register handler on ADK event bus due to threading issue: "+e.getMessage());
            hasPlayerExceptionListener.fireEvent( new ValueChangeEvent<PlayerException>(new PlayerException(e,0,0)));
        }
        catch (ExecutionException e){
            Debug.get().error("failed to register handler on ADK event bus due to threading issue: "+e.getMessage());
            hasPlayerExceptionListener.fireEvent( new ValueChangeEvent<PlayerException>(new PlayerException(e,0,0)));
        }

        // Reached only after a failed registration. Callers still get a non-null handle, but its
        // remove() does nothing.
        return new ListenerRegistration() {
            @Override
            public void remove() {
            }
        };

    }

    @Override
    public EventDispatcher asEventDispatcher() {
        return this;
    }

    @Override
    public Lifecycle getLifecycle() {
        return this;
    }

    @Override
    public void destroy() {
        // shutdown() refuses new submissions but lets tasks already queued, such as pending
        // firings, run to completion.
        executor.shutdown();

        try {
            if ( !executor.awaitTermination( 60, TimeUnit.SECONDS ) ) {
                executor.shutdownNow();
            }
        } catch ( InterruptedException e ) {
            // If this thread is interrupted while waiting, the shutdown is forced and the
            // interrupt flag is restored so callers can still see it.
            executor.shutdownNow();
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public void fireEvent(Event<?> event) {

        if(event == null ){
            Debug.get().error("ADK event bus received null event");
            hasPlayerExceptionListener.fireEvent( new ValueChangeEvent<PlayerException>(new PlayerException("ADK event bus received null event",0,0)));
            return;
        }

        if(executor.isShutdown() || executor.isTerminated()){
            Debug.get().error("failed to fire event "+event.getAssociatedType().getClass().getName()+" on ADK event bus because thread executor is shutdown");
            hasPlayerExceptionListener.fireEvent( new ValueChangeEvent<PlayerException>(new PlayerException("failed to fire event "+event.getAssociatedType().getClass().getName()+" on ADK event bus because thread executor is shutdown",0,0)));
            return;
        }

        // Queued without waiting, so the caller returns before any listener sees the event.
        executor.submit( new FireEventCallable( adkEventBus, event ) );
    }

}
