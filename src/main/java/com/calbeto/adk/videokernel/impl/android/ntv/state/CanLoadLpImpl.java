/*
 * Supplies the load capability of the HLS playback state, holding the synchronized media player
 * and native video implementation given at construction; load returns without reading its URL or
 * start position.
 */
package com.calbeto.adk.videokernel.impl.android.ntv.state;

import com.calbeto.adk.videokernel.impl.android.hls.state.HLSPlaybackbackState;
import com.calbeto.adk.videokernel.impl.android.ntv.NativeVideoImplementation;
import com.calbeto.adk.videokernel.impl.android.ntv.SynchronizedMediaPlayer;

import java.net.URL;

/**
 * CanLoadLpImpl
 *
 */
public class CanLoadLpImpl implements HLSPlaybackbackState.CanLoad{

    private SynchronizedMediaPlayer mediaPlayer;
    private final NativeVideoImplementation videoImplementation;


    public CanLoadLpImpl(SynchronizedMediaPlayer mediaPlayer, NativeVideoImplementation videoImplementation) {
        this.mediaPlayer = mediaPlayer;
        this.videoImplementation = videoImplementation;
    }

    @Override
    public void load(URL mediaUri, int startingPositionInMsecs) {

    }

    /**
     * Replaces the held player reference; the video implementation stays fixed.
     */
    public void setMediaPlayer(SynchronizedMediaPlayer mediaPlayer){
        this.mediaPlayer = mediaPlayer;
    }
}
