/*
 * Holds the playing and destroyed flags and the status handler list, and fires a status event from
 * update only while playing and not destroyed. The class has no locking.
 * MediaPlayingTimerDefaultImpl calls it only from tasks on its single executor thread, and that
 * thread is what keeps the flags and handler list consistent.
 */
package com.calbeto.pdk.player.impl.core;

import com.calbeto.event.HasValueChangeHandlers;
import com.calbeto.event.HasValueChangeHandlersTrait;
import com.calbeto.event.ValueChangeEvent;
import com.calbeto.pdk.player.api.MediaPlayingTimerStatus;
import com.calbeto.util.log.debug.Debug;

public class MediaPlayingTimerCore {
    private boolean playing = false;
    private boolean destroyed = false;
    private final HasValueChangeHandlers<MediaPlayingTimerStatus> hasValueChangeHandlers = new HasValueChangeHandlersTrait<MediaPlayingTimerStatus>();

    /**
     * Runs on every tick. Each call while playing builds a new MediaPlayingTimerStatus and fires
     * it through the handler list; when paused or destroyed, a tick does nothing.
     */
    public void update() {
        if (playing && !destroyed) {
            Debug.get().log("MediaPlayingTimerCore, firing");
            hasValueChangeHandlers.fireEvent(new ValueChangeEvent<MediaPlayingTimerStatus>(new MediaPlayingTimerStatus()));
        }
    }

    /**
     * Fires one event right away, so the first event doesn't wait for the next tick.
     */
    public void play() {
        playing = true;
        update();
    }

    public void pause() {
        Debug.get().log("MediaPlayingTimerCore, pause");
        playing = false;
    }

    /**
     * This is one-way: nothing clears destroyed, so a later play sets the flag but update never
     * fires again.
     */
    public void destroy() {
        destroyed = true;
    }

    public HasValueChangeHandlers<MediaPlayingTimerStatus> getStatusChangeHandler() {
        return hasValueChangeHandlers;
    }
}
