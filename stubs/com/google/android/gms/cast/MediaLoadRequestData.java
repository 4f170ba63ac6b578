// Stand-in for the Google Cast SDK (com.google.android.gms.cast), whose framework takes the androidx MediaRouteButton, not the support library one that this app uses: a device, not rebuilt; a request to load a media item on the receiver.
package com.google.android.gms.cast;

import org.json.JSONObject;

public class MediaLoadRequestData {
    private MediaInfo mediaInfo;
    private boolean autoplay = true;
    private long currentTime;
    private JSONObject customData;

    public MediaInfo getMediaInfo() { return mediaInfo; }
    public boolean getAutoplay() { return autoplay; }
    public long getCurrentTime() { return currentTime; }
    public JSONObject getCustomData() { return customData; }

    public static class Builder {
        private final MediaLoadRequestData data = new MediaLoadRequestData();

        public Builder setMediaInfo(MediaInfo mediaInfo) { data.mediaInfo = mediaInfo; return this; }
        public Builder setAutoplay(Boolean autoplay) { data.autoplay = autoplay == null || autoplay; return this; }
        public Builder setCurrentTime(long currentTime) { data.currentTime = currentTime; return this; }
        public Builder setCustomData(JSONObject customData) { data.customData = customData; return this; }
        public MediaLoadRequestData build() { return data; }
    }
}
