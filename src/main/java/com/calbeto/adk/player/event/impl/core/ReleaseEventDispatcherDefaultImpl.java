/*
 * Turns release and player status changes into customer-facing release events. A release status of
 * PLAYING fires a ReleaseStartEvent, and a player status of RELEASE_PLAYBACK_COMPLETE fires a
 * ReleaseEndEvent; each event carries the playlist taken from the status value. Both listeners are
 * registered in the constructor, so events flow from construction until destroy removes them. The
 * lifecycle owner reaches destroy through getLifecycle, which returns this object.
 */
package com.calbeto.adk.player.event.impl.core;

import com.calbeto.adk.lifecycle.Lifecycle;
import com.calbeto.adk.player.event.api.data.ReleaseEndEvent;
import com.calbeto.adk.player.event.api.data.ReleaseStartEvent;
import com.calbeto.adk.player.event.dispatcher.api.ReleaseEventDispatcher;
import com.calbeto.event.HandlerRegistration;
import com.calbeto.event.ValueChangeEvent;
import com.calbeto.event.ValueChangeHandler;
import com.calbeto.pdk.eventbus.api.CanFireEvents;
import com.calbeto.pdk.smil.api.shared.data.Playlist;
import com.calbeto.pdk.state.api.PlayerState;
import com.calbeto.pdk.state.api.PlayerStateStatus;
import com.calbeto.pdk.state.api.ReleaseState;
import com.calbeto.pdk.state.api.ReleaseStateStatus;

import javax.inject.Inject;
import javax.inject.Named;

/**
 * Fires release start and release end events to the customer.
 */
public class ReleaseEventDispatcherDefaultImpl implements ReleaseEventDispatcher, Lifecycle {

    /**
     * Kept only so destroy can detach the release status listener; the player status registration
     * below serves the same purpose.
     */
    private final HandlerRegistration releaseStateStatusHandlerRegistration;

    private final HandlerRegistration playerStateStatusHandlerRegistration;

    private final CanFireEvents canFireCustomerEvents;

    /**
     * Construct.
     *
     * @param playerState  player state to listen to
     * @param releaseState release state to listen to
     * @param canFireCustomerEvents place to send release events
     */
    @Inject
    public ReleaseEventDispatcherDefaultImpl(PlayerState playerState,
                                             ReleaseState releaseState,
                                             @Named("CanFireCustomerEvents") CanFireEvents canFireCustomerEvents) {
        this.canFireCustomerEvents = canFireCustomerEvents;

        // Registering in the constructor makes the instance live as soon as it is injected; the
        // anonymous handler only forwards to the private method, so the switch logic stays in one
        // place.
        releaseStateStatusHandlerRegistration = releaseState.getReleaseStateStatusHandler().addValueChangeHandler(new ValueChangeHandler<ReleaseStateStatus>() {
            @Override
            public void onValueChange(ValueChangeEvent<ReleaseStateStatus> releaseStateStatusValueChangeEvent) {
                ReleaseEventDispatcherDefaultImpl.this.onReleaseStateStatusChange(releaseStateStatusValueChangeEvent);
            }
        });

        playerStateStatusHandlerRegistration = playerState.getPlayerStateStatusHandler().addValueChangeHandler(new ValueChangeHandler<PlayerStateStatus>() {
            @Override
            public void onValueChange(ValueChangeEvent<PlayerStateStatus> playerStateStatusValueChangeEvent) {
                ReleaseEventDispatcherDefaultImpl.this.onPlayerStateStatusChange(playerStateStatusValueChangeEvent);
            }
        });
    }

    /**
     * The playlist is read before the switch so the start event carries the release that just
     * began; every state other than PLAYING falls through and fires nothing, and each PLAYING
     * status delivered here fires its own start event.
     */
    private void onReleaseStateStatusChange(ValueChangeEvent<ReleaseStateStatus> releaseStateStatusValueChangeEvent) {
        Playlist playlist = releaseStateStatusValueChangeEvent.getValue().getPlaylist();
        switch (releaseStateStatusValueChangeEvent.getValue().getState()) {
            case PLAYING:
                canFireCustomerEvents.fireEvent(new ReleaseStartEvent(playlist));
                break;
        }
    }

    /**
     * Mirror of the release handler for the end of a release: only RELEASE_PLAYBACK_COMPLETE
     * fires, with the playlist attached to that player status, and other player states are
     * ignored.
     */
    private void onPlayerStateStatusChange(ValueChangeEvent<PlayerStateStatus> playerStateStatusValueChangeEvent) {
        Playlist playlist = playerStateStatusValueChangeEvent.getValue().getPlaylist();
        switch (playerStateStatusValueChangeEvent.getValue().getState()) {
            case RELEASE_PLAYBACK_COMPLETE:
                canFireCustomerEvents.fireEvent(new ReleaseEndEvent(playlist));
                break;
        }
    }

    @Override
    /**
     * {@inheritDoc}.
     */
    public Lifecycle getLifecycle() {
        return this;
    }

    @Override
    /**
     * {@inheritDoc}.
     */
    public void destroy() {
        // Removes both listeners so no further release events reach the customer after teardown.
        releaseStateStatusHandlerRegistration.removeHandler();
        playerStateStatusHandlerRegistration.removeHandler();
    }
}
