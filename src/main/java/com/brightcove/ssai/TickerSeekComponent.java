/*
 * Keeps a ticker in step with player seeks and playback. didPause, completed and seekTo stop the
 * ticker and set seeking, and progress events are consumed while seeking is set. didSeekTo
 * restarts the ticker from the seek position or from the player, and didPlay starts it from its
 * own position. Only the tick handler clears seeking, on its first position update, so the ticker
 * must be given getTickHandler. The inner listeners share all state through two flags.
 */
package com.brightcove.ssai;

import androidx.annotation.NonNull;

import com.brightcove.player.event.AbstractComponent;
import com.brightcove.player.event.Emits;
import com.brightcove.player.event.Event;
import com.brightcove.player.event.EventEmitter;
import com.brightcove.player.event.EventListener;
import com.brightcove.player.event.ListensFor;
import com.brightcove.ssai.timeline.ticker.Ticker;
import com.brightcove.ssai.timeline.ticker.TickListener;

@Emits(events = {})
@ListensFor(events = {"seekTo", "didSeekTo", "didPlay", "didPause", "completed", "progress"})
public class TickerSeekComponent extends AbstractComponent {

    public Ticker ticker;
    public final TickHandler tickHandler;
    // Set at each seek start and cleared only by the tick handler; while it is true, progress
    // events are blocked.
    public boolean seeking;
    // Set when a seek start carried a restore key; the next didSeekTo consumes and clears it.
    public boolean restoringPosition;

    public TickerSeekComponent(@NonNull EventEmitter emitter, @NonNull Ticker ticker) {
        super(emitter, TickerSeekComponent.class);
        this.ticker = ticker;
        tickHandler = new TickHandler();

        addListener("didPlay", new PlayTickerListener());
        addListener("didSeekTo", new SeekListener());
        EventListener seekStartListener = new SeekStartListener();
        addListener("didPause", seekStartListener);
        // Pause and completion are handled like a seek start, so they too stop the ticker and
        // block progress events.
        addListener("completed", seekStartListener);
        addListener("seekTo", seekStartListener);
        addListener("progress", new SeekGuardListener());
    }

    public TickListener getTickHandler() {
        return tickHandler;
    }

    public class TickHandler implements TickListener {

        @Override
        public void onPositionChanged(long tickerPosition, long playerPosition) {
            // Seeking is complete after the first position update.
            seeking = false;
        }
    }

    public class PlayTickerListener implements EventListener {

        @Override
        public void processEvent(final Event event) {
            // Resumes from the ticker's own position rather than the player's.
            ticker.startFrom(Ticker.TickerSource.TICKER);
        }
    }

    public class SeekListener implements EventListener {

        @Override
        public void processEvent(final Event event) {
            // Resume from the player's position when a restore was requested.
            if (restoringPosition) {
                ticker.startFrom(Ticker.TickerSource.PLAYER);
                restoringPosition = false;
                return;
            }

            event.getProperties();
            // Without either seek position property the position stays -1 and the ticker restarts
            // from the player.
            long seekPosition = -1;
            // The long key wins when both keys are present; an int-only value of 1500 becomes
            // 1500L.
            if (event.properties.containsKey("seekPositionLong")
                    || event.properties.containsKey("seekPosition")) {
                seekPosition = event.properties.containsKey("seekPositionLong") ?
                        event.getLongProperty("seekPositionLong") :
                        event.getIntegerProperty("seekPosition");
            }

            // An explicit value of -1 takes the same path as a missing one.
            if (seekPosition != -1) {
                ticker.start(seekPosition);
            } else {
                ticker.startFrom(Ticker.TickerSource.PLAYER);
            }
        }
    }

    public class SeekStartListener implements EventListener {

        @Override
        public void processEvent(final Event event) {
            ticker.stop();
            seeking = true;
            // Recomputed on every seek start, so a later pause without a restore key cancels a
            // pending restore.
            restoringPosition = event.properties.containsKey("restoreSeekPositionLong")
                    || event.properties.containsKey("restoreSeekPosition");
        }
    }

    public class SeekGuardListener implements EventListener {
        @Override
        public void processEvent(Event event) {
            // Don't let progress events through while we are waiting on a position update.
            if (seeking) {
                // Consume this event; we don't want it to interfere with seeking.
                event.stopPropagation();
                event.preventDefault();
            }
        }
    }

}
