// Stand-in for the IMA media framework's video player (com.google.android.libraries.mediaframework), which no registry serves: a player, not rebuilt; it puts a plain surface in the container, decodes nothing; it reads the length of the HLS playlist, keeps its play state (reported to its listeners when it changes) and a position that runs with the clock while it plays, and ends at that length.
package com.google.android.libraries.mediaframework.layeredvideo;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.MediaController;

import com.google.android.exoplayer.ExoPlayer;
import com.google.android.libraries.mediaframework.exoplayerextensions.ExoplayerWrapper;
import com.google.android.libraries.mediaframework.exoplayerextensions.Video;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Decodes and shows no video: the container gets a black surface, and play state and position are
 * kept with the uptime clock. Playback ends at a length summed from the HLS playlist's EXTINF
 * entries, which a background thread reads; until that read succeeds the length stays 0 and
 * playback never ends.
 */
public class SimpleVideoPlayer {
    private final FrameLayout container;
    private final SurfaceView surface;
    private final Video video;
    private final List<ExoplayerWrapper.Listener> listeners = new ArrayList<>();
    private PlaybackControlLayer.FullscreenCallback fullscreenCallback;
    private boolean playing;
    private int position;
    private long playingSince;
    private volatile long durationMs;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable end = new Runnable() {
        public void run() {
            position = (int) durationMs;
            playing = false;
            notifyState(ExoPlayer.STATE_ENDED);
        }
    };
    private boolean captions;
    // what the listeners were last told: a state is reported when it changes
    private boolean reportedPlaying;
    private int reportedState = ExoPlayer.STATE_READY;

    private final MediaController.MediaPlayerControl control = new MediaController.MediaPlayerControl() {
        public void start() { play(); }
        public void pause() { SimpleVideoPlayer.this.pause(); }
        public int getDuration() { return (int) durationMs; }
        public int getCurrentPosition() { return SimpleVideoPlayer.this.getCurrentPosition(); }
        public void seekTo(int pos) { position = pos; playingSince = SystemClock.uptimeMillis(); scheduleEnd(); }
        public boolean isPlaying() { return playing; }
        public int getBufferPercentage() { return 0; }
        public boolean canPause() { return true; }
        public boolean canSeekBackward() { return true; }
        public boolean canSeekForward() { return true; }
        public int getAudioSessionId() { return 0; }
    };

    public SimpleVideoPlayer(Activity activity, FrameLayout container, Video video, String videoTitle, boolean autoplay,
                             int startPostitionMs, PlaybackControlLayer.FullscreenCallback fullscreenCallback) {
        this.container = container;
        this.video = video;
        this.position = startPostitionMs;
        this.fullscreenCallback = fullscreenCallback;
        this.surface = new SurfaceView(activity);
        surface.setBackgroundColor(Color.BLACK);
        container.addView(surface, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        playing = autoplay;
        reportedPlaying = autoplay;
        playingSince = SystemClock.uptimeMillis();
        new Thread(new Runnable() {
            public void run() {
                try {
                    durationMs = playlistLength(SimpleVideoPlayer.this.video.getUrl());
                    handler.post(new Runnable() {
                        public void run() {
                            scheduleEnd();
                        }
                    });
                } catch (Exception e) {
                    // a playlist that can't be read leaves the length unknown
                }
            }
        }).start();
    }

    /** The length in ms of an HLS playlist: its segments, or those of a master playlist's first variant. */
    private static long playlistLength(String url) throws Exception {
        BufferedReader in = new BufferedReader(new InputStreamReader(new URL(url).openStream(), "UTF-8"));
        double seconds = 0;
        boolean variant = false;
        try {
            for (String line; (line = in.readLine()) != null; ) {
                line = line.trim();
                if (line.startsWith("#EXT-X-STREAM-INF")) {
                    variant = true;
                } else if (variant && !line.isEmpty() && !line.startsWith("#")) {
                    return playlistLength(new URL(new URL(url), line).toString());
                } else if (line.startsWith("#EXTINF:")) {
                    seconds += Double.parseDouble(line.substring(8).split(",")[0]);
                }
            }
        } finally {
            in.close();
        }
        return (long) (seconds * 1000);
    }

    private void scheduleEnd() {
        handler.removeCallbacks(end);
        if (playing && durationMs > 0) {
            handler.postDelayed(end, Math.max(0, durationMs - getCurrentPosition()));
        }
    }

    public void addPlaybackListener(ExoplayerWrapper.Listener listener) {
        listeners.add(listener);
        listener.onStateChanged(reportedPlaying, reportedState);
    }

    public void moveSurfaceToBackground() { surface.setZOrderMediaOverlay(false); }
    public void moveSurfaceToForeground() { surface.setZOrderMediaOverlay(true); }

    public boolean hasCaptions() { return video.getSubtitleUrl() != null; }
    /**
     * Captions are only flagged here; no subtitle is loaded or shown.
     */
    public void enableCaptions() { captions = true; }
    public void disableCaptions() { captions = false; }

    public void play() {
        position = getCurrentPosition();
        playingSince = SystemClock.uptimeMillis();
        playing = true;
        scheduleEnd();
        notifyState(ExoPlayer.STATE_READY);
    }

    public void pause() {
        position = getCurrentPosition();
        playing = false;
        handler.removeCallbacks(end);
        notifyState(ExoPlayer.STATE_READY);
    }

    public int getCurrentPosition() { return playing ? position + (int) (SystemClock.uptimeMillis() - playingSince) : position; }

    public MediaController.MediaPlayerControl getMediaPlayerControl() { return control; }

    /**
     * Logo, colours and action buttons are ignored here, whereas the media framework's player
     * shows them on its control layer.
     */
    public void setLogoImage(Drawable drawable) { }
    public void setChromeColor(int color) { }
    public void setPlaybackControlColor(int color) { }
    public void addActionButton(Drawable drawable, String title, View.OnClickListener onClickListener) { }

    /**
     * The fullscreen callback is kept but never invoked, since this player has no fullscreen
     * button.
     */
    public void setFullscreenCallback(PlaybackControlLayer.FullscreenCallback fullscreenCallback) {
        this.fullscreenCallback = fullscreenCallback;
    }

    public void hide() { surface.setVisibility(View.GONE); }
    public void show() { surface.setVisibility(View.VISIBLE); }

    public void release() {
        playing = false;
        handler.removeCallbacks(end);
        container.removeView(surface);
        listeners.clear();
    }

    private void notifyState(int state) {
        if (state == reportedState && playing == reportedPlaying) {
            return;
        }
        reportedState = state;
        reportedPlaying = playing;
        for (ExoplayerWrapper.Listener l : new ArrayList<>(listeners)) {
            l.onStateChanged(playing, state);
        }
    }
}
