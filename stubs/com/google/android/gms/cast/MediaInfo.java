// Stand-in for the Google Cast SDK (com.google.android.gms.cast), whose framework takes the androidx MediaRouteButton, not the support library one that this app uses: a device, not rebuilt; a media item as the receiver gets it.
package com.google.android.gms.cast;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * A media item whose Builder writes into the one instance that build returns; Writer changes its
 * duration later.
 */
public class MediaInfo {
    public static final int STREAM_TYPE_BUFFERED = 1;
    public static final int STREAM_TYPE_LIVE = 2;

    private final String contentId;
    private int streamType;
    private String contentType;
    private MediaMetadata metadata;
    private JSONObject customData;
    private List<MediaTrack> mediaTracks;
    private long streamDuration = -1;

    private MediaInfo(String contentId) {
        this.contentId = contentId;
    }

    public String getContentId() { return contentId; }
    public MediaMetadata getMetadata() { return metadata; }
    public JSONObject getCustomData() { return customData; }
    public List<MediaTrack> getMediaTracks() { return mediaTracks; }
    public int getStreamType() { return streamType; }
    public String getContentType() { return contentType; }
    public long getStreamDuration() { return streamDuration; }
    public Writer getWriter() { return new Writer(); }

    public class Writer {
        public void setStreamDuration(long duration) { streamDuration = duration; }
    }

    /**
     * Unlike the Cast SDK, only four fields are written, with no metadata, tracks or duration.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("contentId", contentId).put("streamType", streamType).put("contentType", contentType).put("customData", customData);
        } catch (JSONException e) {
            // fields that can't be put are left out
        }
        return json;
    }

    public static class Builder {
        private final MediaInfo info;

        public Builder(String contentId) { info = new MediaInfo(contentId); }
        public Builder setStreamType(int streamType) { info.streamType = streamType; return this; }
        public Builder setContentType(String contentType) { info.contentType = contentType; return this; }
        public Builder setMetadata(MediaMetadata metadata) { info.metadata = metadata; return this; }
        public Builder setCustomData(JSONObject customData) { info.customData = customData; return this; }
        public Builder setMediaTracks(List<MediaTrack> mediaTracks) { info.mediaTracks = mediaTracks; return this; }
        public Builder setStreamDuration(long duration) { info.streamDuration = duration; return this; }
        public MediaInfo build() { return info; }
    }
}
