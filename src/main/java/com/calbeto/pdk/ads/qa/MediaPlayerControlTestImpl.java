/*
 * Holds playback state that tests set by hand and returns it through the AdMediaPlayerControl
 * getters. start and pause only flip the playing flag. Duration, position, buffer percentage and
 * the pause and seek capabilities change solely through their setters, so until a setter is called
 * numbers read 0 and flags read false.
 */
package com.calbeto.pdk.ads.qa;

import com.calbeto.pdk.ads.api.AdMediaPlayerControl;

/**
 * Test implementation of MediaPlayerControl.
 * 
 */
public class MediaPlayerControlTestImpl implements AdMediaPlayerControl {
    private int duration;
    private int currentPosition;
    private boolean playing = false;
    private int bufferedPercentage;
    private boolean canPause;
    private boolean canSeekBackward;
    private boolean canSeekForward;

    @Override
    public void start() {
        playing = true;
    }

    @Override
    public void pause() {
        playing = false;
    }

    @Override
    public int getDuration() {
        return duration;
    }

    @Override
    public int getCurrentPosition() {
        return currentPosition;
    }

    /**
     * Ignores the position, so getCurrentPosition keeps returning whatever setCurrentPosition last
     * stored.
     */
    @Override
    public void seekTo(final int pos) {
        // nothing to do
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public int getBufferPercentage() {
        return bufferedPercentage;
    }

    @Override
    public boolean canPause() {
        return canPause;
    }

    @Override
    public boolean canSeekBackward() {
        return canSeekBackward;
    }

    /**
     * Returns 0 on every call and has no setter.
     */
    public int getAudioSessionId() { return 0; }

    @Override
    public boolean canSeekForward() {
        return canSeekForward;
    }

    public void setDuration(final int duration) {
        this.duration = duration;
    }

    public void setCurrentPosition(final int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public void setBufferedPercentage(final int bufferedPercentage) {
        this.bufferedPercentage = bufferedPercentage;
    }

    public void setCanSeekBackward(final boolean seekBackward) {
        canSeekBackward = seekBackward;
    }

    public void setCanSeekForward(final boolean seekForward) {
        canSeekForward = seekForward;
    }

    public void setCanPause(final boolean canPause) {
        this.canPause = canPause;
    }
}
