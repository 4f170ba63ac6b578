// Stand-in for the Akamai media SDK class VideoPlayerView (outside code, not served): a player, not rebuilt.
package com.akamai.media;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.SurfaceView;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;

/**
 * The HLS player, not rebuilt: a plain surface that decodes nothing. It reads the length of the
 * HLS playlist it is given, keeps a position that runs with the clock while it plays, and reports
 * its events (started, stopped at the end, media loaded, seek completed) to its listener on the
 * main thread.
 */
public class VideoPlayerView extends SurfaceView {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private IPlayerEventsListener listener;
    private String url;
    private long durationMs;
    private long basePositionMs;
    private long playingSince = -1;
    private boolean logEnabled;
    private final Runnable end = new Runnable() {
        @Override
        public void run() {
            if (isPlaying() && getTimePositionMS() >= durationMs) {
                basePositionMs = durationMs;
                playingSince = -1;
                fire(1);
            }
        }
    };

    public VideoPlayerView(Context context) {
        super(context);
    }

    public void setLogEnabled(boolean logEnabled) {
        this.logEnabled = logEnabled;
    }

    public void setEventsListener(IPlayerEventsListener listener) {
        this.listener = listener;
    }

    public void playUrl(String url) {
        playUrl(url, 0);
    }

    /** Loads the playlist and plays it from the given second. */
    public void playUrl(final String url, final int startSeconds) {
        this.url = url;
        fire(2);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final long length = playlistLength(url);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        durationMs = length;
                        basePositionMs = startSeconds * 1000L;
                        fire(13);
                        if (length < 0) {
                            fire(3);
                            return;
                        }
                        resume();
                    }
                });
            }
        }).start();
    }

    private static long playlistLength(String url) {
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(new URL(url).openStream(), "UTF-8"));
            double seconds = 0;
            boolean variant = false;
            try {
                String line;
                while ((line = in.readLine()) != null) {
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
        } catch (Exception e) {
            return -1;
        }
    }

    public void resume() {
        if (url == null || isPlaying()) {
            return;
        }
        playingSince = SystemClock.uptimeMillis();
        fire(0);
        scheduleEnd();
    }

    public void pause() {
        if (isPlaying()) {
            basePositionMs = getTimePositionMS();
            playingSince = -1;
        }
    }

    public void stop() {
        pause();
        handler.removeCallbacks(end);
        fire(1);
    }

    /** Seeks to the given second; the seek completes at once. */
    public void seek(int seconds, int unused) {
        basePositionMs = Math.max(0, Math.min(seconds * 1000L, durationMs));
        if (isPlaying()) {
            playingSince = SystemClock.uptimeMillis();
            scheduleEnd();
        }
        if (listener != null) {
            listener.onPlayerExtendedEvent(10, (int) basePositionMs, 0);
        }
    }

    private void scheduleEnd() {
        handler.removeCallbacks(end);
        if (durationMs > 0) {
            handler.postDelayed(end, Math.max(0, durationMs - getTimePositionMS()));
        }
    }

    private void fire(int event) {
        if (logEnabled) {
            Log.d("VideoPlayerView", "event " + event + " at " + getTimePositionMS());
        }
        if (listener != null) {
            listener.onPlayerEvent(event);
        }
    }

    public boolean isPlaying() {
        return playingSince >= 0;
    }

    public boolean isSeeking() {
        return false;
    }

    public boolean isLive() {
        return false;
    }

    public long getTimePositionMS() {
        long position = basePositionMs + (isPlaying() ? SystemClock.uptimeMillis() - playingSince : 0);
        return durationMs > 0 ? Math.min(position, durationMs) : position;
    }

    public int getDurationMS() {
        return (int) Math.max(0, durationMs);
    }

    public int getPositionInDVR() {
        return (int) getTimePositionMS();
    }

    public String getCurrentSegmentUrl() {
        return url;
    }

    public void onSegmentProgress(String segmentUrl, int elapsedTime) {
    }
}
