package com.brightcove.ssai.seek;

import androidx.annotation.NonNull;

import com.brightcove.player.event.AbstractComponent;
import com.brightcove.player.event.Emits;
import com.brightcove.player.event.Event;
import com.brightcove.player.event.EventEmitter;
import com.brightcove.player.event.EventListener;
import com.brightcove.player.event.ListensFor;
import com.brightcove.ssai.timeline.Timeline;

import java.util.HashSet;
import java.util.Set;

/**
 * SeekComponent modifies the 'seekTo' event, by calculating the
 * 'originalSeekPosition' and 'originalSeekPositionLong' from the restored seek position.
 * <p>
 * If the event carries no restored position, the seek is halted (using preventDefault) and
 * observers are told that a seek has started.
 *
 * @see Event
 */
@Emits(events = {"seekTo"})
@ListensFor(events = {"seekTo", "didSeekTo"})
public class SeekComponent extends AbstractComponent {

    public Timeline timeline;

    // A HashSet gives no notification order, and adding the same observer twice returns false and
    // notifies it once.
    public Set<SeekObserver> observers = new HashSet<>();

    /**
     * Binds this component to an EventEmitter and starts listening for a pair of events.
     *
     * @param eventEmitter the SSAI event loop
     */
    public SeekComponent(EventEmitter eventEmitter, Timeline timeline) {
        super(eventEmitter, SeekComponent.class);
        this.timeline = timeline;
        // One listener handles both events and dispatches on the event type.
        SeekEventListener eventListener = new SeekEventListener(null);
        addListener("seekTo", eventListener);
        addListener("didSeekTo", eventListener);
    }

    /**
     * Adds an observer to SeekComponent. When a seek is attempted, it notifies
     * all observers.
     */
    public boolean addObserver(@NonNull SeekObserver observer) {
        return observers.add(observer);
    }

    public final void fireSeekComplete() {
        for (SeekObserver seekObserver : observers) {
            seekObserver.onSeekComplete();
        }
    }

    public final void fireSeekStarted(long destination) {
        for (SeekObserver seekObserver : observers) {
            seekObserver.onSeekStarted(destination);
        }
    }

    public void clearObservers() {
        observers.clear();
    }

    @Override
    public void removeListeners() {
        // Observers are dropped as well, so a component with its listeners removed notifies no
        // one.
        super.removeListeners();
        clearObservers();
    }

    /**
     * Tells observers that the current seek has completed.
     */
    public static void notifySeekComplete(SeekComponent seekComponent) {
        seekComponent.fireSeekComplete();
    }

    /**
     * Tells observers that a seek has started.
     *
     * @param destination current destination
     */
    public static void notifySeekStarted(SeekComponent seekComponent, long destination) {
        seekComponent.fireSeekStarted(destination);
    }

    /**
     * Stores the playback position of the restored position as the original seek position
     * of the event.
     *
     * @param event       intercepted event
     * @param destination restored position of the seek
     */
    public static void recordOriginalSeekPosition(SeekComponent seekComponent, Event event, long destination) {
        seekComponent.putOriginalSeekPosition(event, destination);
    }

    // Both keys get the same long value. handleSeekTo skips any seekTo that already carries either
    // key, so an event is recorded at most once.
    public final void putOriginalSeekPosition(Event event, long destination) {
        // The stored value is the destination converted with toPlaybackPosition, not the raw
        // destination.
        long originalPosition = timeline.toPlaybackPosition(destination);
        event.properties.put("originalSeekPosition", originalPosition);
        event.properties.put("originalSeekPositionLong", originalPosition);
    }

    public class SeekEventListener implements EventListener {

        public SeekEventListener(SeekAccessMarker marker) {
            this();
        }

        public SeekEventListener() {
        }

        @Override
        public void processEvent(Event event) {
            switch (event.getType()) {
                case "didSeekTo":
                    notifySeekComplete(SeekComponent.this);
                    break;
                case "seekTo":
                    handleSeekTo(event);
                    break;
            }
        }

        public final void handleSeekTo(Event event) {
            // Presence of either original key means the event was already handled; it passes
            // through unchanged.
            boolean havePropertyOriginal = event.properties.containsKey("originalSeekPosition");
            boolean havePropertyOriginalLong = event.properties.containsKey("originalSeekPositionLong");
            if (!havePropertyOriginal && !havePropertyOriginalLong) {
                boolean haveRestoreFieldLong = event.properties.containsKey("restoreSeekPositionLong");

                long restoredPosition;
                // The long key wins over the integer key; the integer value is widened to long.
                if (haveRestoreFieldLong) {
                    restoredPosition = event.getLongProperty("restoreSeekPositionLong");
                } else {
                    restoredPosition = event.getIntegerProperty("restoreSeekPosition");
                }

                // -1 marks that the event carries no restored position.
                if (restoredPosition != -1) {
                    // Signal to the player/core what was the original seek destination
                    recordOriginalSeekPosition(SeekComponent.this, event, restoredPosition);
                } else {
                    // Halt this seek and tell observers where it was headed
                    event.preventDefault();
                    event.stopPropagation();

                    boolean haveFieldLong = event.properties.containsKey("seekPositionLong");

                    long newPosition;
                    // As above, the long key is preferred over the integer key.
                    if (haveFieldLong) {
                        newPosition = event.getLongProperty("seekPositionLong");
                    } else {
                        newPosition = event.getIntegerProperty("seekPosition");
                    }
                    notifySeekStarted(SeekComponent.this, newPosition);
                }
            }
        }
    }
}
