// Stand-in for the player SDK class Clip (outside code, not served): release data, kept as parsed.
package com.calbeto.pdk.smil.api.shared.data;

/** One stretch of the playlist's media timeline: content or an ad, with its base clip. */
public class Clip {
    private BaseClip baseClip;
    private int clipIndex;
    private int startTime;
    private int endTime;
    private int length;
    private String URL;

    public BaseClip getBaseClip() {
        return baseClip;
    }

    public void setBaseClip(BaseClip baseClip) {
        this.baseClip = baseClip;
    }

    public int getClipIndex() {
        return clipIndex;
    }

    public void setClipIndex(int clipIndex) {
        this.clipIndex = clipIndex;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public String getURL() {
        return URL;
    }

    public void setURL(String URL) {
        this.URL = URL;
    }

    public boolean isAd() {
        return baseClip != null && baseClip.isAd();
    }
}
