// Stand-in for the player SDK class StandbyMediaPlayerControl (outside code, not served).
package com.calbeto.pdk.state.impl.android;

import android.widget.MediaController;

import com.calbeto.pdk.player.control.api.HasMediaPlayerControl;

/** The controls while nothing plays: they do nothing and report no media. */
public class StandbyMediaPlayerControl implements HasMediaPlayerControl, MediaController.MediaPlayerControl {
    @Override
    public MediaController.MediaPlayerControl asMediaPlayerControl() {
        return this;
    }

    @Override
    public void start() {
    }

    @Override
    public void pause() {
    }

    @Override
    public int getDuration() {
        return 0;
    }

    @Override
    public int getCurrentPosition() {
        return 0;
    }

    @Override
    public void seekTo(int pos) {
    }

    @Override
    public boolean isPlaying() {
        return false;
    }

    @Override
    public int getBufferPercentage() {
        return 0;
    }

    @Override
    public boolean canPause() {
        return false;
    }

    @Override
    public boolean canSeekBackward() {
        return false;
    }

    @Override
    public boolean canSeekForward() {
        return false;
    }

    @Override
    public int getAudioSessionId() {
        return 0;
    }
}
