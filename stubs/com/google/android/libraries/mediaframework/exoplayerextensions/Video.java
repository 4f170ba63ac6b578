// Stand-in for the IMA media framework's video description (com.google.android.libraries.mediaframework), which no registry serves: a URL, its type, a start position and a subtitle URL.
package com.google.android.libraries.mediaframework.exoplayerextensions;

public class Video {
    public enum VideoType { DASH, HLS, MP4, OTHER }

    private final String url;
    private final VideoType videoType;
    private final long startPosition;
    private final String subtitleUrl;

    public Video(String url, VideoType videoType, long startPosition, String subtitleUrl) {
        this.url = url;
        this.videoType = videoType;
        this.startPosition = startPosition;
        this.subtitleUrl = subtitleUrl;
    }

    public String getUrl() { return url; }
    public VideoType getVideoType() { return videoType; }
    public long getStartPosition() { return startPosition; }
    public String getSubtitleUrl() { return subtitleUrl; }
}
