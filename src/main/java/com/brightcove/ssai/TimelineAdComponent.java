/*
 * Base for components that follow the playhead and decide when an ad state begins and ends.
 * Subclasses report whether they are active and expose an end handler. The handlers are tick
 * listeners given the previous and current positions, and in each a should check gates the
 * matching action.
 */
package com.brightcove.ssai;

import com.brightcove.player.event.AbstractComponent;
import com.brightcove.player.event.EventEmitter;
import com.brightcove.ssai.timeline.ticker.TickListener;

/**
 * Common behavior of the ad component responsible for observing the position
 * change.
 */
public abstract class TimelineAdComponent extends AbstractComponent {

    public TimelineAdComponent(EventEmitter emitter, Class<? extends TimelineAdComponent> componentClass) {
        super(emitter, componentClass);
    }

    public abstract AdEndHandler getEndHandler();

    public abstract boolean isActive();

    public interface AdEndHandler extends TickListener {
        boolean shouldEnd(long from, long to);

        void end(long from, long to);
    }

    public interface AdStartHandler extends TickListener {
        boolean shouldStart(long from, long to);

        void start(long from, long to);
    }

}
