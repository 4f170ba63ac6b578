/*
 * Supplies the start capability of the HLS playback state with a blocked flag that starts true, is
 * toggled by block and unblock, and is read through isBlocked.
 */
package com.calbeto.adk.videokernel.impl.android.ntv.state;

import com.calbeto.adk.videokernel.impl.android.hls.state.HLSPlaybackbackState;

public class CanStartLpImpl implements HLSPlaybackbackState.CanStart {

    private boolean blocked = true;

    @Override
    public void start() {

    }

    @Override
    public void block() {
        blocked = true;
    }

    @Override
    public void unblock() {
        blocked = false;
    }

    public boolean isBlocked(){
        return blocked;
    }
}
