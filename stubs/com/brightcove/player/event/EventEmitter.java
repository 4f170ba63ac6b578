// Stand-in for the Brightcove player SDK (served by no registry): the player's event bus. emit queues
// the event on the main thread, emitNow delivers it at once; each event goes to the listeners of its
// type in the order they were added, then, unless a listener prevented it, to the default listeners
// (the player's own actions).
package com.brightcove.player.event;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EventEmitter {
    private final Map<String, LinkedHashMap<Integer, EventListener>> listeners = new HashMap<>();
    private final Map<String, LinkedHashMap<Integer, EventListener>> defaultListeners = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int nextToken = 1;
    private boolean enabled = true;

    public int on(String type, EventListener listener) {
        return add(listeners, type, listener);
    }

    public int once(String type, EventListener listener) {
        final int[] token = new int[1];
        token[0] = on(type, event -> {
            off(type, token[0]);
            listener.processEvent(event);
        });
        return token[0];
    }

    /** Adds a listener that runs after the others, unless one of them calls preventDefault. */
    public int onDefault(String type, EventListener listener) {
        return add(defaultListeners, type, listener);
    }

    public void off(String type, int token) {
        LinkedHashMap<Integer, EventListener> ofType = listeners.get(type);
        if (ofType != null) ofType.remove(token);
        ofType = defaultListeners.get(type);
        if (ofType != null) ofType.remove(token);
    }

    public void off() {
        listeners.clear();
        defaultListeners.clear();
    }

    public void emit(String type) {
        emit(type, null);
    }

    public void emit(String type, Map<String, Object> properties) {
        Event event = new Event(type, properties);
        handler.post(() -> deliver(event));
    }

    public void emitNow(String type) {
        emitNow(type, null);
    }

    public void emitNow(String type, Map<String, Object> properties) {
        deliver(new Event(type, properties));
    }

    public void enable() {
        enabled = true;
    }

    public void disable() {
        enabled = false;
    }

    private void deliver(Event event) {
        if (!enabled) return;
        for (EventListener listener : snapshot(listeners, event.getType())) {
            listener.processEvent(event);
            if (event.stopped) break;
        }
        if (event.prevented) return;
        for (EventListener listener : snapshot(defaultListeners, event.getType())) {
            listener.processEvent(event);
        }
    }

    private int add(Map<String, LinkedHashMap<Integer, EventListener>> map, String type, EventListener listener) {
        int token = nextToken++;
        LinkedHashMap<Integer, EventListener> ofType = map.get(type);
        if (ofType == null) {
            ofType = new LinkedHashMap<>();
            map.put(type, ofType);
        }
        ofType.put(token, listener);
        return token;
    }

    private static List<EventListener> snapshot(Map<String, LinkedHashMap<Integer, EventListener>> map, String type) {
        LinkedHashMap<Integer, EventListener> ofType = map.get(type);
        return ofType == null ? new ArrayList<>() : new ArrayList<>(ofType.values());
    }
}
