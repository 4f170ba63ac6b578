// Stand-in for the iabparser creative summary (not served by any registry): a creative's ids and its duration.
package com.brightcove.iabparser.vast;

public class CreativeInfo {
    private final String id;
    private final String adId;
    private final long durationUs;

    public CreativeInfo(String id, String adId, long durationUs) {
        this.id = id;
        this.adId = adId;
        this.durationUs = durationUs;
    }

    public String getId() {
        return id;
    }

    public String getAdId() {
        return adId;
    }

    public int getDuration() {
        return (int) (durationUs / 1000);
    }

    public long getDurationUs() {
        return durationUs;
    }
}
