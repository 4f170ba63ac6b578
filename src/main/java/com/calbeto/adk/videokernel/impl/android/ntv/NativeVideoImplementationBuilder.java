/*
 * Builds a MediaPlayer with a caller-supplied listener for each of six callbacks, together with a
 * MediaController for the same context. NativeVideoImplementation passes itself as every listener
 * and reads the result through getPlayer. build() must run first, because the player and
 * controller fields stay null until it does.
 */
package com.calbeto.adk.videokernel.impl.android.ntv;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.MediaController;

public class NativeVideoImplementationBuilder {

    private final Context context;

    /**
     * One listener per MediaPlayer callback; initPlayer attaches each one to the player that
     * build() creates.
     */
    private final MediaPlayer.OnPreparedListener onPreparedListener;
    private final MediaPlayer.OnErrorListener onErrorListener;
    private final MediaPlayer.OnSeekCompleteListener onSeekCompleteListener;
    private final MediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener;
    private final MediaPlayer.OnVideoSizeChangedListener onVideoSizeChangedListener;
    private final MediaPlayer.OnCompletionListener onCompletionListener;

    private MediaPlayer mediaPlayer;
    private MediaController mediaControls;

    private SurfaceView playerSurfaceView;
    private SurfaceHolder surfaceHolder;

    public NativeVideoImplementationBuilder(Context context,
                                            MediaPlayer.OnPreparedListener onPreparedListener,
                                            MediaPlayer.OnErrorListener onErrorListener,
                                            MediaPlayer.OnSeekCompleteListener onSeekCompleteListener,
                                            MediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener,
                                            MediaPlayer.OnVideoSizeChangedListener onVideoSizeChangedListener,
                                            MediaPlayer.OnCompletionListener onCompletionListener) {
        this.context = context;
        this.onPreparedListener = onPreparedListener;
        this.onErrorListener = onErrorListener;
        this.onSeekCompleteListener = onSeekCompleteListener;
        this.onBufferingUpdateListener = onBufferingUpdateListener;
        this.onVideoSizeChangedListener = onVideoSizeChangedListener;
        this.onCompletionListener = onCompletionListener;
    }

    /**
     * Each call makes a new controller and player and replaces the previous ones held here.
     */
    public void build() {
        mediaControls = new MediaController(context);
        mediaPlayer = new MediaPlayer();
        initPlayer();
    }

    public View getView() {
        return playerSurfaceView;
    }

    public MediaPlayer getPlayer() {
        return mediaPlayer;
    }

    public SurfaceHolder getSurfaceHolder() {
        return surfaceHolder;
    }

    public MediaController getMediaControls() {
        return mediaControls;
    }

    /**
     * The player is reset to its idle state before the listeners are set. STREAM_MUSIC sends audio
     * to the media volume stream. setScreenOnWhilePlaying keeps the screen on during playback once
     * a SurfaceHolder display is attached.
     */
    private void initPlayer() {
        mediaPlayer.reset();

        mediaPlayer.setOnPreparedListener(onPreparedListener);
        mediaPlayer.setOnErrorListener(onErrorListener);
        mediaPlayer.setOnSeekCompleteListener(onSeekCompleteListener);
        mediaPlayer.setOnBufferingUpdateListener(onBufferingUpdateListener);
        mediaPlayer.setOnVideoSizeChangedListener(onVideoSizeChangedListener);
        mediaPlayer.setOnCompletionListener(onCompletionListener);

        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setScreenOnWhilePlaying(true);

    }
}
