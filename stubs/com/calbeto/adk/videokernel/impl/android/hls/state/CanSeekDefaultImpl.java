// Stand-in for the player SDK class CanSeekDefaultImpl (outside code, not served).
package com.calbeto.adk.videokernel.impl.android.hls.state;

import com.calbeto.adk.playback.normalizer.api.Seekable;

public class CanSeekDefaultImpl implements HLSPlaybackbackState.CanSeek {
    private final Seekable seekable;

    public CanSeekDefaultImpl(Seekable seekable) {
        this.seekable = seekable;
    }

    @Override
    public void seek(int offset) {
        seekable.seekTo(offset);
    }
}
