// Stand-in for the player SDK class PauseableDefaultImpl (outside code, not served): the pause rule works for real.
package com.calbeto.adk.playback.normalizer.impl.core;

import com.calbeto.adk.playback.normalizer.api.Pauseable;

import java.util.HashSet;
import java.util.Set;

/** Pauses at once, or, while a blocking event is under way, when the last one ends. */
public class PauseableDefaultImpl implements Pauseable {
    public interface CanPause {
        void pause();
    }

    private final CanPause canPause;
    private final Set<String> blockingEvents = new HashSet<String>();
    private boolean pausePending;

    public PauseableDefaultImpl(CanPause canPause) {
        this.canPause = canPause;
    }

    @Override
    public synchronized void pause() {
        if (blockingEvents.isEmpty()) {
            canPause.pause();
        } else {
            pausePending = true;
        }
    }

    @Override
    public synchronized void blockingEventStart(String eventName) {
        blockingEvents.add(eventName);
    }

    @Override
    public synchronized void blockingEventEnd(String eventName) {
        blockingEvents.remove(eventName);
        if (blockingEvents.isEmpty() && pausePending) {
            pausePending = false;
            canPause.pause();
        }
    }
}
