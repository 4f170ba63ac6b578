/*
 * Wraps the SDK player so the app's VideoPlayer contract drives it, and turns its playback events
 * into ContentVideoPlayerCallback calls. The constructor registers listeners for release events,
 * media events and errors, and destroy() removes them. Loading a URL starts a release. The playing
 * event that follows either reports playing at once or, when a resume position is pending, seeks
 * there and reports playing only after a timer sees the position advance. On an error the stored
 * URL is reloaded from the cached position a limited number of times before failure is reported.
 */
package com.bellevik.amcapp.controls.videoplayer;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.ViewGroup;

import com.bellevik.amcapp.models.VideoData;
import com.calbeto.adk.Player;
import com.calbeto.adk.PlayerError;
import com.calbeto.adk.player.event.api.ListenerRegistration;
import com.calbeto.adk.player.event.api.data.MediaEndEvent;
import com.calbeto.adk.player.event.api.data.MediaPauseEvent;
import com.calbeto.adk.player.event.api.data.MediaPlayingEvent;
import com.calbeto.adk.player.event.api.data.MediaStartEvent;
import com.calbeto.adk.player.event.api.data.MediaUnPauseEvent;
import com.calbeto.adk.player.event.api.data.PlayerEventListener;
import com.calbeto.adk.player.event.api.data.ReleaseEndEvent;
import com.calbeto.adk.player.event.api.data.ReleaseStartEvent;
import com.calbeto.adk.videokernel.api.VideoImplementation;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class ContentVideoPlayer extends Player implements VideoPlayer {
    final private ViewGroup mParentView;
    private ArrayList<com.calbeto.adk.player.event.api.ListenerRegistration> mEventListeners = new ArrayList<com.calbeto.adk.player.event.api.ListenerRegistration>();
    private String mVideoPath;
    /**
     * Resume position. It is set by setCachedPosition, pause and stopPlayback, and is sought to
     * after a reload while mSeekAfterRelease is set.
     */
    private int mCachedPosition;
    /**
     * Requests one seek to mCachedPosition on the next playing event; cleared when that seek
     * starts.
     */
    private boolean mSeekAfterRelease;
    private Timer mTimer;
    /**
     * Consecutive errors handled by reloading. Reset by a media start event and when the error is
     * finally reported.
     */
    private int mRetryCount;

    /**
     * Position read on the last monitor tick. It is not reset between monitoring runs, so the
     * first tick compares against the previous run's last value, or 0.
     */
    int mPreviousPosition = 0;
    /**
     * Counts ticks on which the position had grown; monitoring ends at 3. Ticks without progress
     * do not reset it.
     */
    int mPreviousPositionCounter = 0;
    private ContentVideoPlayerCallback mCallback;

    public interface ContentVideoPlayerCallback {
        void onVideoFinished();
        void onVideoLoadingStarted();
        void onVideoLoaded();
        void onVideoSeeking();
        void onVideoPlaying();
        void onVideoPaused();
        void onVideoUnPaused();
        void onVideoError();
    }

    private PlayerEventListener<ReleaseStartEvent> playerReleaseStartEvent = new PlayerEventListener<ReleaseStartEvent>() {
        @Override
        public void onPlayerEvent(ReleaseStartEvent releaseStartEvent) {
            Log.e("ContentVideoPlayer", "Release started");

            if (mCallback != null) {
                mCallback.onVideoLoadingStarted();
            }
        }
    };

    private PlayerEventListener<ReleaseEndEvent> playerReleaseEndEvent = new PlayerEventListener<ReleaseEndEvent>() {
        @Override
        public void onPlayerEvent(ReleaseEndEvent releaseEndEvent) {
            Log.e("ContentVideoPlayer", "Release ended");

            if (mCallback != null) {
                mCallback.onVideoFinished();
            }
        }
    };

    private PlayerEventListener<MediaStartEvent> playerMediaStartEvent = new PlayerEventListener<MediaStartEvent>() {
        @Override
        public void onPlayerEvent(MediaStartEvent mediaStartEvent) {
            Log.e("ContentVideoPlayer", "Media started");

            // A successful media start ends the error streak, so later errors get fresh retries.
            mRetryCount = 0;

            if (mCallback != null) {
                mCallback.onVideoLoaded();
            }
        }
    };

    private PlayerEventListener<MediaEndEvent> playerMediaEndEvent = new PlayerEventListener<MediaEndEvent>() {
        @Override
        public void onPlayerEvent(MediaEndEvent mediaEndEvent) {
            Log.e("ContentVideoPlayer", "Media ended");
        }
    };

    private PlayerEventListener<MediaPauseEvent> playerMediaPauseEvent = new PlayerEventListener<MediaPauseEvent>() {
        @Override
        public void onPlayerEvent(MediaPauseEvent mediaPauseEvent) {
            Log.e("ContentVideoPlayer", "Media paused");

            if (mCallback != null) {
                mCallback.onVideoPaused();
            }
        }
    };

    private PlayerEventListener<MediaUnPauseEvent> playerMediaUnPauseEvent = new PlayerEventListener<MediaUnPauseEvent>() {
        @Override
        public void onPlayerEvent(MediaUnPauseEvent mediaUnPauseEvent) {
            Log.e("ContentVideoPlayer", "Media unpaused");

            if (mCallback != null) {
                mCallback.onVideoUnPaused();
            }
        }
    };

    private PlayerEventListener<MediaPlayingEvent> playerMediaPlayingEvent = new PlayerEventListener<MediaPlayingEvent>() {
        @Override
        public void onPlayerEvent(MediaPlayingEvent mediaPlayingEvent) {
            Log.e("ContentVideoPlayer", "Media playing: " + mediaPlayingEvent.toDebugString());

            // Seeks only for a positive cached position. With 0 the flag stays set and playing is
            // reported at once.
            if ( mSeekAfterRelease && mCachedPosition > 0 ) {
                // Cleared before seeking so any later playing event reports playing instead of
                // seeking again.
                mSeekAfterRelease = false;
                if (mCallback != null) {
                    mCallback.onVideoSeeking();
                }

                Log.e("ContentVideoPlayer", "play from position: " + mCachedPosition);
                // For this path, playing is reported by the monitor once the position moves, not
                // by this listener.
                startMonitoringSeekingPosition();

                seekTo(mCachedPosition);
            } else {
                if (mCallback != null) {
                    mCallback.onVideoPlaying();
                }
            }
        }
    };

    private ErrorListener playerError = new ErrorListener() {
        @Override
        public void onError(PlayerError playerError) {
            Log.e("ContentVideoPlayer", "Media error: " + playerError.getMessage() + " " + playerError.getPlayerErrorType());

            // Up to two reloads per error streak. Counts 0 and 1 retry and become 1 and 2; a third
            // error sees 2, resets the count and reports onVideoError.
            if (mRetryCount < 2) {
                mRetryCount++;
                playFromCachedPosition();
            } else {
                mRetryCount = 0;
                if (mCallback != null) {
                    mCallback.onVideoError();
                }
            }
        }
    };


    public ContentVideoPlayer(ViewGroup playerView, VideoImplementation videoImplementation) {
        super(playerView, videoImplementation);
        mParentView = playerView;
        // Listeners are attached at construction so events from the first load are caught.
        registerPlayerEvents();
    }

    public void setCallback(ContentVideoPlayerCallback callback) {
        mCallback = callback;
    }

    public void setCachedPosition(int position) {
        mCachedPosition = position;
        // Setting a position also arms the seek, so the next playing event jumps to it.
        mSeekAfterRelease = true;
    }

    /**
     * Stores each registration, the error listener included, so unregisterPlayerEvents can remove
     * them all.
     */
    private void registerPlayerEvents() {
        mEventListeners.add(asEventDispatcher().addEventListener(ReleaseStartEvent.getType(), playerReleaseStartEvent));
        mEventListeners.add(asEventDispatcher().addEventListener(ReleaseEndEvent.getType(), playerReleaseEndEvent));
        mEventListeners.add(asEventDispatcher().addEventListener(MediaStartEvent.getType(),playerMediaStartEvent));
        mEventListeners.add(asEventDispatcher().addEventListener(MediaEndEvent.getType(), playerMediaEndEvent));
        mEventListeners.add(asEventDispatcher().addEventListener(MediaPauseEvent.getType(), playerMediaPauseEvent));
        mEventListeners.add(asEventDispatcher().addEventListener(MediaUnPauseEvent.getType(), playerMediaUnPauseEvent));
        mEventListeners.add(asEventDispatcher().addEventListener(MediaPlayingEvent.getType(), playerMediaPlayingEvent));
        mEventListeners.add(addErrorListener(playerError));
    }

    private void unregisterPlayerEvents() {
        for (com.calbeto.adk.player.event.api.ListenerRegistration regs : mEventListeners) {
            regs.remove();
        }
    }

    public boolean isPlaying() {
        return asMediaPlayerControl().isPlaying();
    }

    public boolean hasVideoUrl() {
        return mVideoPath != null;
    }

    /**
     * Polls every 300 ms from a fresh Timer, cancelling any earlier one, and reports
     * onVideoPlaying once the position has grown on three ticks. Example: stored position 0 and
     * readings 4000, 4300, 4600 raise the counter to 1, 2, 3, and the third tick cancels the timer
     * and fires the callback.
     */
    public void startMonitoringSeekingPosition() {
        if (mTimer != null) {
            mTimer.cancel();
        }
        mPreviousPositionCounter = 0;
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {

                // The Timer runs its task on its own thread. Posting to the main looper moves the
                // position read, the timer cancel and the callback onto the main thread.
                Handler mHandler = new Handler(Looper.getMainLooper());

                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mPreviousPosition < getCurrentPosition()) {
                            mPreviousPositionCounter++;
                        }

                        mPreviousPosition = getCurrentPosition();

                        if (mPreviousPositionCounter == 3) {
                            mPreviousPositionCounter = 0;
                            mTimer.cancel();
                            if (mCallback != null) {
                                mCallback.onVideoPlaying();
                            }
                        }
                    }
                });

            }
        }, 0, 300);
    }

    @Override
    public void play() {
        asMediaPlayerControl().start();
    }

    @Override
    public  void pause() {
        asMediaPlayerControl().pause();
        // Caches the position after pausing so playFromCachedPosition can resume from here.
        mCachedPosition = asMediaPlayerControl().getCurrentPosition();
    }

    @Override
    public int getCurrentPosition() {
        return asMediaPlayerControl().getCurrentPosition();
    }

    @Override
    public void seekTo(int videoPosition) {
        asMediaPlayerControl().seekTo(videoPosition);
    }

    @Override
    public int getDuration() {
        return asMediaPlayerControl().getDuration();
    }

    @Override
    public void stopPlayback() {
        // Same as pause: playback is paused, not released, and the position is kept.
        asMediaPlayerControl().pause();
        mCachedPosition = asMediaPlayerControl().getCurrentPosition();
    }

    @Override
    public void setVideoPath(String videoUrl) {
        // Stored before parsing so playFromCachedPosition can reload it; hasVideoUrl() reads this
        // field.
        mVideoPath = videoUrl;

        // A malformed URL prints a stack trace, clears mVideoPath and reports onVideoError().
        try {
            URL videoUrlPath = new URL(videoUrl);
            playReleaseUrl(videoUrlPath);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            mVideoPath = null;
            if (mCallback != null) {
                mCallback.onVideoError();
            }
        }
    }

    @Override
    public void addPlayerCallback(PlayerCallback callback) {

    }

    @Override
    public void setVisibility(boolean isVisible) {

    }

    @Override
    public void setVideoData(VideoData videoData) {

    }

    @Override
    public void destroy() {
        // The callback is cleared first so nothing reaches the caller during teardown.
        mCallback = null;
        if (mTimer != null) {
            mTimer.cancel();
        }
        // Removes every listener registered in the constructor before the SDK lifecycle is
        // destroyed.
        unregisterPlayerEvents();
        getLifecycle().destroy();
    }

    /**
     * Reloads the stored URL and arms the seek to mCachedPosition; the error listener uses this
     * for retries. onVideoSeeking fires before the reload starts.
     */
    public void playFromCachedPosition() {

        if (mCallback != null) {
            mCallback.onVideoSeeking();
        }

        setVideoPath(mVideoPath);
        // Armed after setVideoPath; the flag is read when the next playing event arrives.
        mSeekAfterRelease = true;
    }
}
