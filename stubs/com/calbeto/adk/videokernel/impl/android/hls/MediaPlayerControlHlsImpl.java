// Stand-in for the player SDK class MediaPlayerControlHlsImpl (outside code, not served).
package com.calbeto.adk.videokernel.impl.android.hls;

import android.widget.MediaController;

import com.akamai.media.VideoPlayerContainer;
import com.calbeto.adk.playback.normalizer.api.Pauseable;
import com.calbeto.adk.playback.normalizer.api.Seekable;
import com.calbeto.adk.videokernel.impl.android.hls.state.HLSPlaybackStateDispatcher;

/** Media controls of the HLS player: start goes through its state, seeks through the normalizer. */
class MediaPlayerControlHlsImpl implements MediaController.MediaPlayerControl {
    private final VideoPlayerContainer videoPlayerContainer;
    private final Seekable seekable;
    private final Pauseable pauseable;
    private final HLSPlaybackStateDispatcher hlsPlaybackStateDispatcher;

    MediaPlayerControlHlsImpl(VideoPlayerContainer videoPlayerContainer, Seekable seekable, Pauseable pauseable, HLSPlaybackStateDispatcher hlsPlaybackStateDispatcher) {
        this.videoPlayerContainer = videoPlayerContainer;
        this.seekable = seekable;
        this.pauseable = pauseable;
        this.hlsPlaybackStateDispatcher = hlsPlaybackStateDispatcher;
    }

    @Override
    public void start() {
        hlsPlaybackStateDispatcher.start();
    }

    @Override
    public void pause() {
        pauseable.pause();
    }

    @Override
    public int getDuration() {
        return videoPlayerContainer.getVideoPlayer().getDurationMS();
    }

    @Override
    public int getCurrentPosition() {
        return seekable.getCurrentPosition();
    }

    @Override
    public void seekTo(int pos) {
        pauseable.blockingEventStart(PauseableBlockingEvents.SEEK.name());
        seekable.seekTo(pos);
    }

    @Override
    public boolean isPlaying() {
        return hlsPlaybackStateDispatcher.isPlaying() && videoPlayerContainer.getVideoPlayer().isPlaying();
    }

    @Override
    public int getBufferPercentage() {
        return 100;
    }

    @Override
    public boolean canPause() {
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

    @Override
    public int getAudioSessionId() {
        return 0;
    }
}
