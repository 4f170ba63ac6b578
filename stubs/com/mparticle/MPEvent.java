// Stand-in for the mParticle Android SDK's event (not served; an analytics service is not rebuilt): a named, typed event with its custom attributes.
package com.mparticle;

import java.util.HashMap;
import java.util.Map;

public class MPEvent {
    private final String eventName;
    private final MParticle.EventType eventType;
    private final Map<String, String> customAttributes;

    private MPEvent(Builder builder) {
        eventName = builder.eventName;
        eventType = builder.eventType;
        customAttributes = builder.customAttributes;
    }

    public static class Builder {
        private final String eventName;
        private final MParticle.EventType eventType;
        private Map<String, String> customAttributes = new HashMap<>();

        public Builder(String eventName, MParticle.EventType eventType) {
            this.eventName = eventName;
            this.eventType = eventType;
        }

        public Builder customAttributes(Map<String, String> attributes) {
            customAttributes = new HashMap<>(attributes);
            return this;
        }

        public MPEvent build() {
            return new MPEvent(this);
        }
    }
}
