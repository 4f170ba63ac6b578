// Stand-in for the Brightcove player SDK (served by no registry): one event of the player's event bus.
package com.brightcove.player.event;

import java.util.HashMap;
import java.util.Map;

public class Event {
    private final String type;
    public final Map<String, Object> properties;
    boolean stopped;
    boolean prevented;

    public Event(String type) {
        this(type, null);
    }

    public Event(String type, Map<String, Object> properties) {
        this.type = type;
        this.properties = properties == null ? new HashMap<>() : new HashMap<>(properties);
    }

    public String getType() {
        return type;
    }

    public Map<String, Object> getProperties() {
        return properties;
    }

    public Object getProperty(String key) {
        return properties.get(key);
    }

    public <T> T getProperty(String key, Class<T> type) {
        Object value = properties.get(key);
        return type.isInstance(value) ? type.cast(value) : null;
    }

    /** The value as an int, or -1 when it is missing or not a number. */
    public int getIntegerProperty(String key) {
        Object value = properties.get(key);
        return value instanceof Number ? ((Number) value).intValue() : -1;
    }

    /** The value as a long, or -1 when it is missing or not a number. */
    public long getLongProperty(String key) {
        Object value = properties.get(key);
        return value instanceof Number ? ((Number) value).longValue() : -1L;
    }

    /** The listeners after the current one don't receive the event. */
    public void stopPropagation() {
        stopped = true;
    }

    /** The player's own handling of the event (its default action) doesn't run. */
    public void preventDefault() {
        prevented = true;
    }

    public boolean isStopped() {
        return stopped;
    }

    public boolean isPrevented() {
        return prevented;
    }

    @Override
    public String toString() {
        return "Event{" + type + ", " + properties + "}";
    }
}
