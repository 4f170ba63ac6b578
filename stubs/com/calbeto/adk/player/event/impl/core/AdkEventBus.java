// Stand-in for the player SDK class AdkEventBus (outside code, not served): its handlers are kept and called for real.
package com.calbeto.adk.player.event.impl.core;

import com.calbeto.adk.player.event.api.ListenerRegistration;
import com.calbeto.pdk.eventbus.api.data.Event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Keeps handlers per event type and hands each fired event to the handlers of its type, in order. */
public class AdkEventBus {
    private final Map<Event.Type<?>, List<Object>> handlers = new HashMap<Event.Type<?>, List<Object>>();

    public <H> ListenerRegistration addHandler(final Event.Type<H> type, final H handler) {
        List<Object> list = handlers.get(type);
        if (list == null) {
            list = new ArrayList<Object>();
            handlers.put(type, list);
        }
        list.add(handler);
        return new ListenerRegistration() {
            @Override
            public void remove() {
                List<Object> registered = handlers.get(type);
                if (registered != null) {
                    registered.remove(handler);
                }
            }
        };
    }

    @SuppressWarnings("unchecked")
    public <H> void fireEvent(Event<H> event) {
        List<Object> list = handlers.get(event.getAssociatedType());
        if (list == null) {
            return;
        }
        for (Object handler : new ArrayList<Object>(list)) {
            event.dispatch((H) handler);
        }
    }
}
