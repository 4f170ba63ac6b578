// Stand-in for part of the rentario stream SDK (server-side ad insertion), which no registry serves: an ad service, not rebuilt; one ad break of a stream, its times in seconds.
package com.rentario.android.stream;

public class AdBreak {
    private int startTime;
    private int duration;
    private String position;
    private boolean unwatched = true;

    public AdBreak(int startTime, int duration, String position) {
        this.startTime = startTime;
        this.duration = duration;
        this.position = position;
    }

    public Integer getStartTime() { return startTime; }
    public Integer getDuration() { return duration; }
    public String getPosition() { return position; }
    public boolean isUnwatched() { return unwatched; }
    public void setUnwatched(boolean unwatched) { this.unwatched = unwatched; }
}
