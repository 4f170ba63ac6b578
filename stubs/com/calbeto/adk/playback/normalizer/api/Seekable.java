// Stand-in for the player SDK class Seekable (outside code, not served).
package com.calbeto.adk.playback.normalizer.api;

import com.calbeto.adk.lifecycle.HasLifecycle;
import com.calbeto.event.HasValueChangeHandlers;

public interface Seekable extends HasLifecycle {
    void seekTo(int position);

    void seekToFinished(int position);

    int getCurrentPosition();

    boolean isResetting();

    void reset();

    void playbackStarted();

    void playbackStopped();

    void blockingEventStart(String eventName);

    void blockingEventEnd(String eventName);

    HasValueChangeHandlers<SeekSuccessEvent> getSeekSuccessHandler();
}
