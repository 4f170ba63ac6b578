// Stand-in for the Brightcove player SDK (served by no registry): one stream of a video, its URL and
// properties.
package com.brightcove.player.model;

import java.util.HashMap;
import java.util.Map;

public class Source {
    private final Map<String, Object> properties;

    public Source(String url, DeliveryType deliveryType) {
        this(new HashMap<>());
        properties.put("url", url);
        properties.put("deliveryType", deliveryType);
    }

    public Source(Map<String, Object> properties) {
        this.properties = properties;
    }

    public String getUrl() {
        Object url = properties.get("url");
        return url == null ? null : url.toString();
    }

    public DeliveryType getDeliveryType() {
        Object type = properties.get("deliveryType");
        return type instanceof DeliveryType ? (DeliveryType) type : DeliveryType.UNKNOWN;
    }

    public Map<String, Object> getProperties() {
        return properties;
    }
}
