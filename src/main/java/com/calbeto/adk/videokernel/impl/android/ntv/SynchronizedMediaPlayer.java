/*
 * Wraps one MediaPlayer so that each call except getMediaPlayer is synchronized on the wrapper,
 * and after release() every guarded call does nothing or returns a fixed value: 0 for video size,
 * -1 for duration and position, and false for isPlaying. These values let other threads keep
 * polling while NativeVideoImplementation releases the player on a separate thread.
 */
package com.calbeto.adk.videokernel.impl.android.ntv;

import android.media.MediaPlayer;
import android.view.SurfaceHolder;

import java.io.FileDescriptor;
import java.io.IOException;

public class SynchronizedMediaPlayer {

    private final MediaPlayer mediaPlayer;

    /**
     * Written only in release, under the lock, and never reset, so a released wrapper stays inert.
     */
    private volatile boolean destroyed = false;

    public SynchronizedMediaPlayer(MediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
    }
    public synchronized int getVideoWidth() {
        return destroyed ? 0 : mediaPlayer.getVideoWidth();
    }

    public synchronized int getVideoHeight() {
        return destroyed ? 0 : mediaPlayer.getVideoHeight();
    }

    public synchronized void setDisplay(SurfaceHolder sh) {
        if (!destroyed) {
            mediaPlayer.setDisplay(sh);
        }
    }

    public synchronized void setDataSource(String url) throws IOException {
        if (!destroyed) {
            mediaPlayer.setDataSource(url);
        }
    }

    public synchronized void setDataSource(FileDescriptor fd) throws IOException {
        if (!destroyed) {
            mediaPlayer.setDataSource(fd);
        }
    }

    public synchronized void prepareAsync() {
        if (!destroyed) {
            mediaPlayer.prepareAsync();
        }
    }

    public synchronized void reset() {
        if (!destroyed) {
            mediaPlayer.reset();
        }
    }

    /**
     * The flag is set under the same lock that guards every other call, so none of them can reach
     * the player once release has begun.
     */
    public synchronized void release() {
        destroyed = true;
        mediaPlayer.release();
    }

    public synchronized void stop() {
        if (!destroyed) {
            mediaPlayer.stop();
        }
    }

    public synchronized void start() {
        if (!destroyed) {
            mediaPlayer.start();
        }
    }

    public synchronized void pause() {
        if (!destroyed) {
            mediaPlayer.pause();
        }
    }

    public synchronized int getDuration() {
        return destroyed ? -1 : mediaPlayer.getDuration();
    }

    public synchronized int getCurrentPosition() {
        return destroyed ? -1 : mediaPlayer.getCurrentPosition();
    }

    public synchronized void seekTo(int positionInMs) {
        if (!destroyed) {
            mediaPlayer.seekTo(positionInMs);
        }
    }

    public synchronized boolean isPlaying() {
        return destroyed ? false : mediaPlayer.isPlaying();
    }

    /**
     * Not synchronized and not checked against the flag: callers get the raw player, which may
     * already be released.
     */
    public MediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }
}
