// Stand-in for the Brightcove player SDK (served by no registry): the values of one ad-insight report, by name.
package com.brightcove.player.analytics.insights;

import java.util.LinkedHashMap;
import java.util.Map;

public class AdInsight {
    public enum AdPodType {PRE, MID, POST}

    public enum AdsPodRequestMode {ON_LOAD}

    public final Map<String, Object> values;

    AdInsight(Map<String, Object> values) {
        this.values = values;
    }

    public static class Builder {
        private final Map<String, Object> values = new LinkedHashMap<>();

        private Builder put(String name, Object value) {
            values.put(name, value);
            return this;
        }

        public Builder setEventName(Object v) { return put("eventName", v); }
        public Builder setAdsAdSystem(Object v) { return put("adsAdSystem", v); }
        public Builder setAdsPodIndex(Object v) { return put("adsPodIndex", v); }
        public Builder setAdsAdIndex(Object v) { return put("adsAdIndex", v); }
        public Builder setAdsAdIsci(Object v) { return put("adsAdIsci", v); }
        public Builder setAdsAdCreativeId(Object v) { return put("adsAdCreativeId", v); }
        public Builder setAdsAdDuration(Object v) { return put("adsAdDuration", v); }
        public Builder setAdsAdTitle(Object v) { return put("adsAdTitle", v); }
        public Builder setAdsAdAudibleDuration(Object v) { return put("adsAdAudibleDuration", v); }
        public Builder setAdsAdPlayDuration(Object v) { return put("adsAdPlayDuration", v); }
        public Builder setAdsAdSkipped(Object v) { return put("adsAdSkipped", v); }
        public Builder setAdsAdInteraction(Object v) { return put("adsAdInteraction", v); }
        public Builder setAdsAdSkipTimeOffset(Object v) { return put("adsAdSkipTimeOffset", v); }
        public Builder setAdsPodAdCount(Object v) { return put("adsPodAdCount", v); }
        public Builder setAdsPodDuration(Object v) { return put("adsPodDuration", v); }
        public Builder setAdsPodHost(Object v) { return put("adsPodHost", v); }
        public Builder setAdPodType(Object v) { return put("adPodType", v); }
        public Builder setAdsPodRequestMode(Object v) { return put("adsPodRequestMode", v); }
        public Builder setAdsPodTimeOffset(Object v) { return put("adsPodTimeOffset", v); }

        public AdInsight build() {
            return new AdInsight(new LinkedHashMap<>(values));
        }
    }
}
