/*
 * Adapts a Player from the imported ADK to the app's VideoPlayer interface. The constructor
 * registers listeners on the player's event dispatcher. These keep a coarse playback state, report
 * start, loading, failure and completion to one PlaybackCallback and a list of PlayerCallbacks,
 * and report stops to ComScoreManager. Control methods go through asMediaPlayerControl() and write
 * the same state field, so the state changes both from caller commands and from player events.
 * Content-start analytics are sent from play() only after setVideoData has supplied video data.
 */
package com.bellevik.amcapp.controls.videoplayer;

import android.util.Log;
import android.view.ViewGroup;

import com.bellevik.amcapp.managers.analytics.ComScoreManager;
import com.bellevik.amcapp.models.VideoData;
import com.calbeto.adk.Player;
import com.calbeto.adk.PlayerError;
import com.calbeto.adk.lifecycle.Lifecycle;
import com.calbeto.adk.player.event.api.data.MediaEndEvent;
import com.calbeto.adk.player.event.api.data.MediaPauseEvent;
import com.calbeto.adk.player.event.api.data.MediaStartEvent;
import com.calbeto.adk.player.event.api.data.MediaUnPauseEvent;
import com.calbeto.adk.player.event.api.data.PlayerEventListener;
import com.calbeto.adk.player.event.api.data.ReleaseEndEvent;
import com.calbeto.adk.player.event.api.data.ReleaseStartEvent;
import com.calbeto.adk.videokernel.api.VideoImplementation;
import com.calbeto.util.log.debug.Debug;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class AMCVideoPlayer extends Player implements VideoPlayer {
    private VideoData mVideoData;
    /**
     * Starts as STOPPED in init. It becomes PLAYING from play() or a media start event, PAUSED
     * from pause(), and STOPPED from stopPlayback() or a media end event. isPlaying checks only
     * for PLAYING.
     */
    private PlaybackState mPlaybackState;
    /**
     * Set true on the first media start event and never cleared in this class.
     */
    private boolean isLoaded;
    private PlaybackCallback mCallback;
    /**
     * Each entry gets onPlay when play() leaves STOPPED, onCompleted at media end, and onError on
     * player errors. A callback added twice is notified twice.
     */
    private final List<PlayerCallback> mVideoPlayerCallbacks = new ArrayList<>(1);
    private ViewGroup mParentView;

    public AMCVideoPlayer(ViewGroup parentView, VideoImplementation videoImplementation) {
        super(parentView, videoImplementation);
        mParentView = parentView;
        // The constructor is the only caller, so each instance registers its listeners exactly
        // once.
        init();
    }

    private void init(){
        this.mPlaybackState = PlaybackState.STOPPED;

        this.asEventDispatcher().addEventListener(MediaStartEvent.getType(), new PlayerEventListener<MediaStartEvent>() {
            public void onPlayerEvent(MediaStartEvent event) {
                // A media start event sets PLAYING even without a call to play(), so playback
                // begun by playReleaseUrl also makes isPlaying true.
                AMCVideoPlayer.this.mPlaybackState = AMCVideoPlayer.PlaybackState.PLAYING;
                Log.e("ADK", "Playback started");
                if (!AMCVideoPlayer.this.isLoaded) {
                    AMCVideoPlayer.this.isLoaded = true;
                }
                if (AMCVideoPlayer.this.mCallback != null) {
                    AMCVideoPlayer.this.mCallback.onVideoPlaying();
                }
            }
        });
        this.asEventDispatcher().addEventListener(MediaPauseEvent.getType(), new PlayerEventListener<MediaPauseEvent>() {
            public void onPlayerEvent(MediaPauseEvent event) {
                Log.e("ADK", "Playback paused");
            }
        });
        this.asEventDispatcher().addEventListener(MediaUnPauseEvent.getType(), new PlayerEventListener<MediaUnPauseEvent>() {
            public void onPlayerEvent(MediaUnPauseEvent event) {
                Log.e("ADK", "Playback unpaused");
            }
        });
        this.asEventDispatcher().addEventListener(MediaEndEvent.getType(), new PlayerEventListener<MediaEndEvent>() {
            public void onPlayerEvent(MediaEndEvent event) {
                // Media end resets the state to STOPPED, so the next play() fires onPlay on the
                // PlayerCallbacks again.
                AMCVideoPlayer.this.mPlaybackState = AMCVideoPlayer.PlaybackState.STOPPED;
                ComScoreManager.stopped();

                Log.e("ADK", "Playback ended");
                for (final PlayerCallback mVideoPlayerCallback : mVideoPlayerCallbacks) {
                    mVideoPlayerCallback.onCompleted();
                }
            }
        });

        this.addErrorListener(new ErrorListener() {
            public void onError(PlayerError playerError) {
                Debug.get().error("got player error. type: " + playerError.getPlayerErrorType() + ", extra code: " + playerError.getPlayerExtraCode());
                if(playerError.getMessage() != null) {
                    Debug.get().error(playerError.getMessage());
                }
                // Errors go to every PlayerCallback first, then to the PlaybackCallback. The
                // playback state is left unchanged.
                for (final PlayerCallback mVideoPlayerCallback : mVideoPlayerCallbacks) {
                    mVideoPlayerCallback.onError();
                }
                if(mCallback != null) {
                    mCallback.onVideoFailed();
                }
            }
        });

        this.asEventDispatcher().addEventListener(ReleaseStartEvent.getType(), new PlayerEventListener<ReleaseStartEvent>() {
            public void onPlayerEvent(ReleaseStartEvent event) {
                Debug.get().log("Release started");
                // The start of a release is reported to the PlaybackCallback as loading.
                if(mCallback != null) {
                    mCallback.onVideoLoading();
                }
            }
        });
        this.asEventDispatcher().addEventListener(ReleaseEndEvent.getType(), new PlayerEventListener<ReleaseEndEvent>() {
            public void onPlayerEvent(ReleaseEndEvent event) {
                Debug.get().log("Release ended");
            }
        });
    }

    public PlaybackCallback getCallback() {
        return mCallback;
    }

    public void setCallback(PlaybackCallback mCallback) {
        this.mCallback = mCallback;
    }

    public boolean isPlaying() {
        return this.mPlaybackState == PlaybackState.PLAYING;
    }

    @Override
    public void play() {
        asMediaPlayerControl().start();
        // The old state is captured before it is overwritten, to decide whether this is a fresh
        // start. From STOPPED, play() calls onPlay on each PlayerCallback. From PAUSED, it skips
        // onPlay but still calls onVideoPlaying and the analytics.
        final PlaybackState oldPlaybackState = mPlaybackState;
        this.mPlaybackState = PlaybackState.PLAYING;
        switch (oldPlaybackState) {
            case STOPPED:
                for (final PlayerCallback mVideoPlayerCallback : mVideoPlayerCallbacks) {
                    mVideoPlayerCallback.onPlay();
                }
                break;
            default:
                break;
        }
        if(mCallback != null) {
            mCallback.onVideoPlaying();
        }
        // Content analytics need video data, and the duration is read from the media control at
        // this moment.
        if(mVideoData != null) {
            ComScoreManager.contentPlaybackStarted(mVideoData, getDuration());
        }
    }

    @Override
    public void pause() {
        // If the control cannot pause, the state stays unchanged, but ComScoreManager.stopped()
        // still runs.
        if(asMediaPlayerControl().canPause()) {
            this.mPlaybackState = PlaybackState.PAUSED;
            asMediaPlayerControl().pause();
        }
        ComScoreManager.stopped();
    }

    @Override
    public void setVisibility(boolean isVisible) {

    }

    @Override
    public int getCurrentPosition() {
        return asMediaPlayerControl().getCurrentPosition();
    }

    @Override
    public void seekTo(int videoPosition) {
        // The seek is ignored when neither direction is allowed; otherwise the position is passed
        // straight to the control.
        if(asMediaPlayerControl().canSeekForward() || asMediaPlayerControl().canSeekBackward()) {
            asMediaPlayerControl().seekTo(videoPosition);
        }
    }

    @Override
    public int getDuration() {
        return asMediaPlayerControl().getDuration();
    }

    @Override
    public void stopPlayback() {
        // Only pauses the media control, but marks the state STOPPED, so the next play() counts as
        // a fresh start.
        if(asMediaPlayerControl().canPause()) {
            this.mPlaybackState = PlaybackState.STOPPED;
            asMediaPlayerControl().pause();
        }
        ComScoreManager.stopped();
    }

    URL backupUrl = null;

    @Override
    public void setVideoPath(String url) {

        // On a malformed url the stack trace is printed and videoUrl stays null. That null is then
        // stored and passed to playReleaseUrl.
        URL videoUrl = null;

        try {
            videoUrl = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        // Keeps the last parsed url, or null after a malformed one, in a package-visible field.
        backupUrl = videoUrl;

        super.playReleaseUrl(videoUrl);
    }

    @Override
    public void addPlayerCallback(PlayerCallback playerCallback) {
        mVideoPlayerCallbacks.add(playerCallback);
    }

    @Override
    public void setVideoData(VideoData videoData) {
        mVideoData = videoData;
    }

    @Override
    public void destroy(){
        // Stopping first reports the stop to ComScoreManager before the lifecycle is destroyed.
        stopPlayback();
        super.getLifecycle().destroy();
    }

    public interface PlaybackCallback {
        void onVideoPlaying();
        void onVideoLoading();
        void onVideoFailed();
    }

    /**
     * Private, so outside code sees the state only through isPlaying.
     */
    private enum PlaybackState {
        STOPPED,
        PAUSED,
        PLAYING
    }

    @Override
    public Lifecycle getLifecycle() {
        return super.getLifecycle();
    }
}
