package com.bellevik.amcapp.models;

/**
 * An ad break of the video that the cast receiver plays, in seconds.
 */
public class CCAdBreak {
    private int startTime;
    private String position;
    private int duration;

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }
}
