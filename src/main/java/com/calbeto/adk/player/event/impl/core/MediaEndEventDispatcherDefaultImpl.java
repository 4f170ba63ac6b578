/*
 * Turns three upstream signals into MediaEndEvent notifications: an ad or ad pod ending, a move to
 * a new content chapter, and the player reporting content playback complete. The constructor
 * subscribes to release state, to each advertiser implementation, to the content monitor's seek
 * handler and to player state. It keeps every registration so the lifecycle's destroy() can remove
 * them. Each path sends the same event first to the customer event bus and then to local
 * value-change handlers. The chapter handler builds clips from the playlist that the release-state
 * handler last stored.
 */
package com.calbeto.adk.player.event.impl.core;

import com.calbeto.adk.lifecycle.Lifecycle;
import com.calbeto.adk.player.event.api.data.MediaEndEvent;
import com.calbeto.adk.player.event.dispatcher.api.MediaEndEventDispatcher;
import com.calbeto.event.HandlerRegistration;
import com.calbeto.event.HasValueChangeHandlers;
import com.calbeto.event.HasValueChangeHandlersTrait;
import com.calbeto.event.ValueChangeEvent;
import com.calbeto.event.ValueChangeHandler;
import com.calbeto.pdk.ads.api.AdPlaybackState;
import com.calbeto.pdk.ads.api.AdvertiserImplementationShared;
import com.calbeto.pdk.ads.api.HasAdvertiserImplementations;
import com.calbeto.pdk.chapters.api.ContentMonitor;
import com.calbeto.pdk.chapters.api.data.ChapterChange;
import com.calbeto.pdk.eventbus.api.CanFireEvents;
import com.calbeto.pdk.smil.api.shared.data.Clip;
import com.calbeto.pdk.smil.api.shared.data.Playlist;
import com.calbeto.pdk.state.api.PlayerState;
import com.calbeto.pdk.state.api.PlayerStateStatus;
import com.calbeto.pdk.state.api.ReleaseState;
import com.calbeto.pdk.state.api.ReleaseStateStatus;
import com.calbeto.util.log.debug.Debug;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.inject.Inject;
import javax.inject.Named;

public class MediaEndEventDispatcherDefaultImpl implements MediaEndEventDispatcher
{
    /**
     * One registration per advertiser implementation. The set is filled in the constructor and
     * emptied by destroy().
     */
    private final Set<HandlerRegistration> advertiserHandlerRegistrations = new HashSet<HandlerRegistration>();
    private final Lifecycle lifecycle = new MediaEndEventLifecycle();
    private final BaseClipToClipCopier baseClipToClipCopier = new BaseClipToClipCopier();
    private final HasValueChangeHandlers<MediaEndEvent> mediaEndEventValueChangeHandler = new HasValueChangeHandlersTrait<MediaEndEvent>();
    private final CanFireEvents canFireCustomerEvents;

    /**
     * Replaced on each release-state change and null until the first one. The chapter handler
     * reads it to build the next content clip.
     */
    private Playlist currentPlaylist;
    /**
     * The content clip now playing, as last built by the chapter handler. It is null until the
     * first chapter change, and that null is what suppresses an end event at startup.
     */
    private Clip lastClip;

    private final HandlerRegistration releaseStateStatusHandlerRegistration;
    private final HandlerRegistration chapterMonitorHandlerRegistration;
    private final HandlerRegistration playerStateStatusHandlerRegistration;

    @Inject
    public MediaEndEventDispatcherDefaultImpl(final ContentMonitor chapterMonitor, @Named("CanFireCustomerEvents") CanFireEvents canFireCustomerEvents, HasAdvertiserImplementations hasAdvertiserImplementations, PlayerState playerState, ReleaseState releaseState)
    {
        this.canFireCustomerEvents = canFireCustomerEvents;

        this.releaseStateStatusHandlerRegistration = releaseState.getReleaseStateStatusHandler().addValueChangeHandler(new ValueChangeHandler<ReleaseStateStatus>()
        {
            @Override
            public void onValueChange(ValueChangeEvent<ReleaseStateStatus> releaseStateStatusValueChangeEvent)
            {
                currentPlaylist = releaseStateStatusValueChangeEvent.getValue().getPlaylist();
            }
        });

        // Each advertiser implementation gets its own listener, and each registration is kept for
        // destroy().
        for (final AdvertiserImplementationShared advertiserImplementation : hasAdvertiserImplementations.getAdvertiserImplementations()) {
            advertiserHandlerRegistrations.add(advertiserImplementation.addEventListener(new ValueChangeHandler<AdPlaybackState>() {
                @Override
                public void onValueChange(ValueChangeEvent<AdPlaybackState> adPlaybackStateValueChangeEvent) {

                    final AdPlaybackState adPlaybackState = adPlaybackStateValueChangeEvent.getValue();

                    // A single ad ending and a whole pod ending each fire their own event. The
                    // event carries the clip from the ad playback state, not lastClip.
                    if ((adPlaybackState.getState() == AdPlaybackState.State.ON_AD_END) || (adPlaybackState.getState() == AdPlaybackState.State.ON_AD_POD_END)) {

                        Debug.get().log("MediaEndEventDispatcherDefaultImpl, firing mediaend for ad");

                        final MediaEndEvent mediaEndEvent = new MediaEndEvent(adPlaybackStateValueChangeEvent.getValue().getClip());
                        // The customer bus is notified first, then the local handlers, and both
                        // receive the same event object.
                        canFireCustomerEvents.fireEvent(mediaEndEvent);
                        mediaEndEventValueChangeHandler.fireEvent(new ValueChangeEvent<MediaEndEvent>(mediaEndEvent));
                    }
                }
            }));
        }

        this.chapterMonitorHandlerRegistration = chapterMonitor.getSeekHandler().addValueChangeHandler(new ValueChangeHandler<ChapterChange>()
        {
            @Override
            public void onValueChange(ValueChangeEvent<ChapterChange> chapterChangeValueChangeEvent)
            {
                Debug.get().log("MediaEndEventDispatcherDefaultImpl, received chapter change event");

                // An end event fires only when a previous content clip exists and the new chapter
                // starts after time zero. For example, a first change at smil index 0 just records
                // clip 0. A later change at index 1 with start time 30 fires an end for clip 0 and
                // then records clip 1.
                final ChapterChange chapterChange = chapterChangeValueChangeEvent.getValue();

                // don't fire a media end on startup
                if (lastClip != null && chapterChange.getContent().getStartTime()>0)
                {
                    Debug.get().log("MediaEndEventDispatcherDefaultImpl, firing mediaend for content");

                    final MediaEndEvent mediaEndEvent = new MediaEndEvent(lastClip);
                    canFireCustomerEvents.fireEvent(mediaEndEvent);
                    mediaEndEventValueChangeHandler.fireEvent(new ValueChangeEvent<MediaEndEvent>(mediaEndEvent));
                }

                // create the new clip
                final int clipIndex = chapterChangeValueChangeEvent.getValue().getContent().getSmilIndex();
                // Updated after firing, so the event above carries the clip that ended and not the
                // one starting.
                lastClip = baseClipToClipCopier.asClip(currentPlaylist, clipIndex);
            }
        });

        // A content-complete state fires an end for the clip at the state's own playlist and clip
        // index, independently of lastClip and currentPlaylist.
        playerStateStatusHandlerRegistration = playerState.getPlayerStateStatusHandler().addValueChangeHandler(new ValueChangeHandler<PlayerStateStatus>()
        {
            @Override
            public void onValueChange(ValueChangeEvent<PlayerStateStatus> playerStateStatusValueChangeEvent)
            {
                final Playlist playlist = playerStateStatusValueChangeEvent.getValue().getPlaylist();
                final int clipIndex = playerStateStatusValueChangeEvent.getValue().getClipIndex();
                // The clip is built on every state change, though only CONTENT_PLAYBACK_COMPLETE
                // uses it.
                final Clip clip = baseClipToClipCopier.asClip(playlist,clipIndex);

                switch (playerStateStatusValueChangeEvent.getValue().getState())
                {
                    case CONTENT_PLAYBACK_COMPLETE:

                        Debug.get().log("MediaEndEventDispatcherDefaultImpl, firing mediaend for content");

                        final MediaEndEvent mediaEndEvent = new MediaEndEvent(clip);
                        canFireCustomerEvents.fireEvent(mediaEndEvent);
                        mediaEndEventValueChangeHandler.fireEvent(new ValueChangeEvent<MediaEndEvent>(mediaEndEvent));
                        break;

                    default:
                        break; // ignore it
                }
            }
        });
    }

    @Override
    public Lifecycle getLifecycle()
    {
        return lifecycle;
    }

    @Override
    public HasValueChangeHandlers<MediaEndEvent> getMediaEndEventValueChangeHandler()
    {
        return mediaEndEventValueChangeHandler;
    }

    private class MediaEndEventLifecycle implements Lifecycle
    {
        @Override
        public void destroy()
        {
            // Each entry is removed through the iterator before it is unregistered, which leaves
            // the set empty.
            for (Iterator<HandlerRegistration> handlerRegistrationIterator = advertiserHandlerRegistrations.iterator(); handlerRegistrationIterator.hasNext(); ) {
                final HandlerRegistration handlerRegistration = handlerRegistrationIterator.next();

                handlerRegistrationIterator.remove();
                handlerRegistration.removeHandler();
            }

            // Then the chapter, player-state and release-state subscriptions are removed, so no
            // handler of this object stays registered upstream.
            chapterMonitorHandlerRegistration.removeHandler();
            playerStateStatusHandlerRegistration.removeHandler();
            releaseStateStatusHandlerRegistration.removeHandler();
        }
    }
}
