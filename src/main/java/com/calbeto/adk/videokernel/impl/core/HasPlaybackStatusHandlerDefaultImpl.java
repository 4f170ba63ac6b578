/*
 * Keeps one separate handler registry for each playback status event (error, prepared, completion,
 * buffering update, seek complete and info) plus one for posted Runnables. Each registry is
 * created once with this object and held in a final field. Every getter returns that same
 * instance, so handlers added through one call are seen by every later caller of the same getter.
 * This class neither fires events nor connects the registries to a player; it only owns them. The
 * seven registries share nothing, so adding an error handler has no effect on any of the other
 * event kinds.
 */
package com.calbeto.adk.videokernel.impl.core;

import com.calbeto.event.HasValueChangeHandlers;
import com.calbeto.event.HasValueChangeHandlersTrait;
import com.calbeto.pdk.playback.api.HasPlaybackStatusHandler;
import com.calbeto.pdk.playback.api.data.PlaybackBufferingUpdate;
import com.calbeto.pdk.playback.api.data.PlaybackCompletion;
import com.calbeto.pdk.playback.api.data.PlaybackError;
import com.calbeto.pdk.playback.api.data.PlaybackInfo;
import com.calbeto.pdk.playback.api.data.PlaybackPrepared;
import com.calbeto.pdk.playback.api.data.PlaybackSeekComplete;

public class HasPlaybackStatusHandlerDefaultImpl implements HasPlaybackStatusHandler {

	private final HasValueChangeHandlers<PlaybackError> playbackErrorHasValueChangeHandlersTrait = new HasValueChangeHandlersTrait<PlaybackError>();
	private final HasValueChangeHandlers<PlaybackPrepared> playbackPreparedHasValueChangeHandlersTrait = new HasValueChangeHandlersTrait<PlaybackPrepared>();
	private final HasValueChangeHandlers<PlaybackCompletion> playbackCompletionHasValueChangeHandlers = new HasValueChangeHandlersTrait<PlaybackCompletion>();
	private final HasValueChangeHandlers<PlaybackBufferingUpdate> playbackBufferingUpdateHasValueChangeHandlers = new HasValueChangeHandlersTrait<PlaybackBufferingUpdate>();
	private final HasValueChangeHandlers<PlaybackSeekComplete> playbackSeekCompleteHasValueChangeHandlers = new HasValueChangeHandlersTrait<PlaybackSeekComplete>();
	private final HasValueChangeHandlers<PlaybackInfo> playbackInfoHasValueChangeHandlers = new HasValueChangeHandlersTrait<PlaybackInfo>();
	/**
	 * Typed on Runnable, so the values passing through this registry are tasks rather than
	 * playback data records.
	 */
	private final HasValueChangeHandlers<Runnable> postedRunnableHandler = new HasValueChangeHandlersTrait<Runnable>();


    /**
     * Returns the stored field itself, never a new registry, so registrations made by different
     * callers accumulate in one place.
     */
    @Override
    public HasValueChangeHandlers<PlaybackError> getOnErrorHandler() {
        return playbackErrorHasValueChangeHandlersTrait;
    }

    @Override
    public HasValueChangeHandlers<PlaybackPrepared> getOnPreparedHandler() {
        return playbackPreparedHasValueChangeHandlersTrait;
    }

    @Override
    public HasValueChangeHandlers<PlaybackCompletion> getOnCompletionHandler() {
        return playbackCompletionHasValueChangeHandlers;
    }

    @Override
    public HasValueChangeHandlers<PlaybackBufferingUpdate> getOnBufferingUpdateHandler() {
        return playbackBufferingUpdateHasValueChangeHandlers;
    }

    @Override
    public HasValueChangeHandlers<PlaybackSeekComplete> getOnSeekCompleteHandler() {
        return playbackSeekCompleteHasValueChangeHandlers;
    }

    @Override
    public HasValueChangeHandlers<PlaybackInfo> getOnInfoHandler() {
        return playbackInfoHasValueChangeHandlers;
    }

    @Override
    public HasValueChangeHandlers<Runnable> getPostedRunnableHandler() {
        return postedRunnableHandler;
    }

}
