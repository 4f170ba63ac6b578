/*
 * Supplies the HLS playback state's seek capability; seek ignores its target position.
 */
package com.calbeto.adk.videokernel.impl.android.ntv.state;

import com.calbeto.adk.videokernel.impl.android.hls.state.HLSPlaybackbackState;

public class CanSeekLpImpl implements HLSPlaybackbackState.CanSeek {

    @Override
    public void seek(int seekToInMsecs) {

    }
}
