// Stand-in for the Brightcove player SDK (served by no registry): a video, its properties (name,
// duration, captionSources, ...) and its sources by delivery type.
package com.brightcove.player.model;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class Video {
    private final Map<String, Object> properties;
    private final Map<DeliveryType, SourceCollection> sourceCollections;

    public Video(Map<String, Object> properties, Map<DeliveryType, SourceCollection> sourceCollections) {
        this.properties = properties == null ? new HashMap<>() : properties;
        this.sourceCollections = sourceCollections == null ? new HashMap<>() : sourceCollections;
    }

    /** A video of one source. */
    public static Video createVideo(String url, DeliveryType deliveryType) {
        Map<DeliveryType, SourceCollection> collections = new HashMap<>();
        collections.put(deliveryType,
                new SourceCollection(Collections.singleton(new Source(url, deliveryType)), deliveryType));
        return new Video(new HashMap<>(), collections);
    }

    public Map<String, Object> getProperties() {
        return properties;
    }

    public Map<DeliveryType, SourceCollection> getSourceCollections() {
        return sourceCollections;
    }

    public String getId() {
        return (String) properties.get("id");
    }

    public String getReferenceId() {
        return (String) properties.get("referenceId");
    }

    /** Milliseconds, -1 when unknown. */
    public long getDurationLong() {
        Object value = properties.containsKey("durationLong") ? properties.get("durationLong") : properties.get("duration");
        return value instanceof Number ? ((Number) value).longValue() : -1L;
    }

    public int getDuration() {
        Object value = properties.get("duration");
        return value instanceof Number ? ((Number) value).intValue() : -1;
    }
}
