/*
 * Reports customer-requested seeks as a MediaSeekEvent holding the position before and after the
 * seek, plus the current clip. Four listeners share mutable state. Release status updates keep the
 * current playlist, and content-monitor seek changes rebuild the current clip from that playlist.
 * Customer media requests track pause state and, on SEEK, capture the pre-seek TimeInfo; seek
 * completion then computes the post-seek TimeInfo and fires the event. The expected order is a
 * playlist, then a SEEK request, then a seek completion; a completion with no pending request
 * fires nothing.
 */
package com.calbeto.adk.player.event.impl.core;

import com.calbeto.adk.lifecycle.Lifecycle;
import com.calbeto.adk.player.event.api.data.MediaSeekEvent;
import com.calbeto.adk.player.event.dispatcher.api.SeekCompletedDispatcher;
import com.calbeto.adk.videokernel.impl.android.ntv.util.TimeInfoUtil;
import com.calbeto.event.HandlerRegistration;
import com.calbeto.event.ValueChangeEvent;
import com.calbeto.event.ValueChangeHandler;
import com.calbeto.pdk.chapters.api.ContentMonitor;
import com.calbeto.pdk.chapters.api.data.ChapterChange;
import com.calbeto.pdk.eventbus.api.CanFireEvents;
import com.calbeto.pdk.playback.api.HasPlaybackStatusHandler;
import com.calbeto.pdk.playback.api.data.PlaybackSeekComplete;
import com.calbeto.pdk.playback.api.metrics.HasPlaybackMetrics;
import com.calbeto.pdk.smil.api.shared.data.Clip;
import com.calbeto.pdk.smil.api.shared.data.Playlist;
import com.calbeto.pdk.smil.api.shared.data.SeekInfo;
import com.calbeto.pdk.smil.api.shared.data.TimeInfo;
import com.calbeto.pdk.state.api.CustomerMediaControllerRequest;
import com.calbeto.pdk.state.api.MediaPlayerControlProxy;
import com.calbeto.pdk.state.api.ReleaseState;
import com.calbeto.pdk.state.api.ReleaseStateStatus;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Named;

/**
 * Whenever seek is initiated, find the TimeInfo immediately before 
 * the seek, and then when the seek is completed, fire the seek event
 * containing that TimeInfo of the pre-seek position.
 */
public class SeekCompletedDispatcherDefaultImpl implements SeekCompletedDispatcher, Lifecycle {

    /**
     * Every listener added in the constructor lands here so destroy can detach them all.
     */
    private final List<HandlerRegistration> handlerRegistrations = new ArrayList<HandlerRegistration>();

    private Clip currentClip;
    private TimeInfo start;
    private Playlist currentPlaylist;
    private final BaseClipToClipCopier baseClipToClipCopier = new BaseClipToClipCopier();
    /**
     * Set by a customer SEEK request and cleared when the matching completion fires its event, so
     * each request yields at most one seek event.
     */
    private boolean seekRequested = false;
    /**
     * Tracks customer PAUSE and START requests; it decides whether a native seek completion is
     * passed over.
     */
    private boolean paused = false;

    /**
     * Constructor.
     *
     * @param hasPlaybackStatusHandler  to listen for seek completed
     * @param canFireCustomerEvents     place to send seek event
     * @param contentMonitor            to listen for seeking
     * @param releaseState              to listen for release state status
     * @param mediaPlayerControlProxy   to listen for customer media control start/pause/seek
     * @param playerStatePlaybackMetrics  to determine current time before and after seek,
     *                                  when playing content
     * @param videoKernelPlaybackMetrics  to determine current time before and after seek,
     *                                  when playing bumper or slate
     */
    @Inject
    public SeekCompletedDispatcherDefaultImpl(HasPlaybackStatusHandler hasPlaybackStatusHandler,
                                              @Named("CanFireCustomerEvents") final CanFireEvents canFireCustomerEvents,
                                              ContentMonitor contentMonitor,
                                              ReleaseState releaseState,
                                              MediaPlayerControlProxy mediaPlayerControlProxy,
                                              @Named("playerStatePlaybackMetrics") final HasPlaybackMetrics playerStatePlaybackMetrics,
                                              @Named("videoKernelPlaybackMetrics") final HasPlaybackMetrics videoKernelPlaybackMetrics) {

        handlerRegistrations.add(hasPlaybackStatusHandler.getOnSeekCompleteHandler().addValueChangeHandler(
                new ValueChangeHandler<PlaybackSeekComplete>() {
                    public void onValueChange(ValueChangeEvent<PlaybackSeekComplete> event) {
                        // A completion flagged as native while not paused takes this branch and
                        // fires nothing, leaving seekRequested set; so an event fires only for a
                        // completion that is non-native, or native while paused, with a request
                        // pending.
                        if (event.getValue().isFromNative() && !paused) {
                            paused = false;
                        } else if (seekRequested) {
                            seekRequested = false;

                            // The end position is read from the player-state metrics right after
                            // the seek, and the state is always given as content playback,
                            // matching how start was captured.
                            TimeInfoUtil timeInfoUtil = new TimeInfoUtil(playerStatePlaybackMetrics, MediaPlayingDispatcherDefaultImpl.State.PLAYING_CONTENT, videoKernelPlaybackMetrics, currentClip, currentPlaylist, playerStatePlaybackMetrics.getPlaybackMetrics().getCurrentPosition());
                            TimeInfo end = timeInfoUtil.getTimeInfo();
                            canFireCustomerEvents.fireEvent(new MediaSeekEvent(new SeekInfo(start, end, currentClip)));
                        }
                    }
                }));

        handlerRegistrations.add(contentMonitor.getSeekHandler().addValueChangeHandler(new ValueChangeHandler<ChapterChange>() {
            @Override
            public void onValueChange(ValueChangeEvent<ChapterChange> event) {
                // The SMIL index of the content the seek landed in picks the clip out of the
                // playlist last seen from release state, so the clip depends on a release status
                // having arrived first.
                int clipIndex = event.getValue().getContent().getSmilIndex();
                currentClip = baseClipToClipCopier.asClip(currentPlaylist, clipIndex);
            }
        }));

        handlerRegistrations.add(releaseState.getReleaseStateStatusHandler().addValueChangeHandler(new ValueChangeHandler<ReleaseStateStatus>() {
            public void onValueChange(ValueChangeEvent<ReleaseStateStatus> event) {
                // Every release status change replaces the playlist, whatever the state.
                currentPlaylist = event.getValue().getPlaylist();
            }
        }));

        handlerRegistrations.add(mediaPlayerControlProxy.getCustomerMediaControllerRequestHandler().addValueChangeHandler(new ValueChangeHandler<CustomerMediaControllerRequest>() {
            public void onValueChange(ValueChangeEvent<CustomerMediaControllerRequest> event) {
                // The three checks are independent; any other request type leaves the state
                // unchanged.
                if (event.getValue().getType() == CustomerMediaControllerRequest.Type.PAUSE) {
                    paused = true;
                }
                if (event.getValue().getType() == CustomerMediaControllerRequest.Type.START) {
                    paused = false;
                }
                if (event.getValue().getType() == CustomerMediaControllerRequest.Type.SEEK) {
                    // The start TimeInfo is taken at request time, before the player moves, which
                    // is what makes it the pre-seek position; a second SEEK before completion
                    // overwrites it and the earlier start is lost.
                    seekRequested = true;
                    TimeInfoUtil timeInfoUtil = new TimeInfoUtil(playerStatePlaybackMetrics, MediaPlayingDispatcherDefaultImpl.State.PLAYING_CONTENT, videoKernelPlaybackMetrics, currentClip, currentPlaylist, playerStatePlaybackMetrics.getPlaybackMetrics().getCurrentPosition());
                    start = timeInfoUtil.getTimeInfo();
                }
            }
        }));
    }

    public Lifecycle getLifecycle() {
        return this;
    }

    public void destroy() {
        // Removing from the front until empty also clears the list, so a second destroy call finds
        // nothing to remove.
        while (!handlerRegistrations.isEmpty()) {
            handlerRegistrations.remove(0).removeHandler();
        }
    }

}
