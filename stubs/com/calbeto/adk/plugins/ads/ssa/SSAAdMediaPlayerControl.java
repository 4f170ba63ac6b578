// Stand-in for the player SDK class SSAAdMediaPlayerControl (outside code, not served).
package com.calbeto.adk.plugins.ads.ssa;

import com.calbeto.pdk.ads.api.AdMediaPlayerControl;

/** Ad media control of the server-side ads: the ad plays inside the main stream. */
public class SSAAdMediaPlayerControl implements AdMediaPlayerControl {
    public interface HasControls {
        void start();

        int getDuration();

        int getCurrentPosition();
    }

    private final HasControls hasControls;
    private boolean playing;

    public SSAAdMediaPlayerControl(HasControls hasControls) {
        this.hasControls = hasControls;
    }

    @Override
    public void start() {
        playing = true;
        hasControls.start();
    }

    @Override
    public void pause() {
    }

    @Override
    public int getDuration() {
        return hasControls.getDuration();
    }

    @Override
    public int getCurrentPosition() {
        return hasControls.getCurrentPosition();
    }

    @Override
    public void seekTo(int pos) {
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public int getBufferPercentage() {
        return 100;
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
