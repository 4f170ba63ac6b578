// Stand-in for the player SDK class HasPlaybackStatusHandler (outside code, not served).
package com.calbeto.pdk.playback.api;

import com.calbeto.event.HasValueChangeHandlers;
import com.calbeto.pdk.playback.api.data.PlaybackBufferingUpdate;
import com.calbeto.pdk.playback.api.data.PlaybackCompletion;
import com.calbeto.pdk.playback.api.data.PlaybackError;
import com.calbeto.pdk.playback.api.data.PlaybackInfo;
import com.calbeto.pdk.playback.api.data.PlaybackPrepared;
import com.calbeto.pdk.playback.api.data.PlaybackSeekComplete;

public interface HasPlaybackStatusHandler {
    HasValueChangeHandlers<PlaybackBufferingUpdate> getOnBufferingUpdateHandler();

    HasValueChangeHandlers<PlaybackCompletion> getOnCompletionHandler();

    HasValueChangeHandlers<PlaybackError> getOnErrorHandler();

    HasValueChangeHandlers<PlaybackInfo> getOnInfoHandler();

    HasValueChangeHandlers<PlaybackPrepared> getOnPreparedHandler();

    HasValueChangeHandlers<PlaybackSeekComplete> getOnSeekCompleteHandler();

    HasValueChangeHandlers<Runnable> getPostedRunnableHandler();
}
