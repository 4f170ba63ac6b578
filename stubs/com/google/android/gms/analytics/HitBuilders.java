// Stand-in for Google Analytics' hit builders (com.google.android.gms.analytics), which no registry serves: they gather the hit's parameters into a map.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Builders gather hit parameters into a map that build copies; unlike Google Analytics, they set
 * no hit type and keep campaign URLs unparsed.
 */
public class HitBuilders {
    public static class HitBuilder<T extends HitBuilder> {
        protected final Map<String, String> params = new HashMap<>();

        @SuppressWarnings("unchecked")
        public T setCustomDimension(int index, String dimension) {
            params.put("cd" + index, dimension);
            return (T) this;
        }

        @SuppressWarnings("unchecked")
        public T setCampaignParamsFromUrl(String url) {
            params.put("campaign", url);
            return (T) this;
        }

        @SuppressWarnings("unchecked")
        public T setAll(Map<String, String> values) {
            params.putAll(values);
            return (T) this;
        }

        public Map<String, String> build() {
            return new HashMap<>(params);
        }
    }

    public static class ScreenViewBuilder extends HitBuilder<ScreenViewBuilder> {
    }

    public static class EventBuilder extends HitBuilder<EventBuilder> {
        public EventBuilder setCategory(String category) { params.put("ec", category); return this; }
        public EventBuilder setAction(String action) { params.put("ea", action); return this; }
        public EventBuilder setLabel(String label) { params.put("el", label); return this; }
    }
}
