// Stand-in for the Brightcove player SDK (served by no registry): a plug-in of the player that keeps
// the listeners it adds to the event bus, so that it can remove them all.
package com.brightcove.player.event;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractComponent {
    protected EventEmitter eventEmitter;
    private final List<Object[]> added = new ArrayList<>();

    public AbstractComponent(EventEmitter eventEmitter) {
        this.eventEmitter = eventEmitter;
    }

    public AbstractComponent(EventEmitter eventEmitter, Class<?> componentClass) {
        this(eventEmitter);
    }

    public EventEmitter getEventEmitter() {
        return eventEmitter;
    }

    public int addListener(String type, EventListener listener) {
        int token = eventEmitter.on(type, listener);
        added.add(new Object[]{type, token});
        return token;
    }

    public int addOnceListener(String type, EventListener listener) {
        int token = eventEmitter.once(type, listener);
        added.add(new Object[]{type, token});
        return token;
    }

    public void removeListeners() {
        for (Object[] entry : added) {
            eventEmitter.off((String) entry[0], (Integer) entry[1]);
        }
        added.clear();
    }
}
