/*
 * Runs content video and in-stream ads for the IMA SDK, using a content VideoPlayer and a separate
 * VideoView for ads. init builds the VideoAdPlayer and ContentProgressProvider that the SDK
 * drives. loadAd saves the content position, stops content and shows the ad view, and playAd hides
 * content and starts the ad. Completion, error and play events from both players go to the SDK
 * callbacks or to the content-complete listener, depending on mIsAdDisplayed.
 * resumeContentAfterAdPlayback clears that flag, hides the ad view and restarts content at the
 * saved position. getVideoAdPlayer and getContentProgressProvider return null until init has run.
 */
package com.bellevik.amcapp.controls.videoplayer;

import android.media.MediaPlayer;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.bellevik.amcapp.managers.analytics.ComScoreManager;
import com.bellevik.amcapp.models.VideoData;
import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Handles playback of content video and in-stream video ads.
 */
public class VideoPlayerWithAdPlayback {

    /**
     * Content position captured before an ad takes over, replayed by restorePosition; it only ever
     * holds a value greater than zero.
     */
    private int mSavedContentVideoPosition;

    // The video player used for content video playback.
    private VideoPlayer mVideoPlayer;
    private VideoData mVideoData;
    private VideoView mAdVideoView;

    // The URL of the current content video.
    private String mContentVideoUrl;

    // The SDK will render ad playback UI elements into this ViewGroup.
    private ViewGroup mAdUiContainer;
    private ViewGroup mAdPlayerParent;

    // Used to check whether content video has finished playing.
    private boolean mIsContentComplete;
    /**
     * Routes every completion, error and play event: when true they go to the SDK ad callbacks,
     * when false completion counts as end of content. It also decides which progress provider
     * reports time.
     */
    private boolean mIsAdDisplayed;

    // VideoAdPlayer interface implementation for the SDK to send ad play/pause type events.
    private VideoAdPlayer mVideoAdPlayer;

    /**
     * Optional UI hook, fed from the SDK's progress polls rather than from player events.
     */
    private VideoPlayerWithAdPlaybackCallback mPlaybackCallback;

    // Transmits content video playback status to the SDK.
    private ContentProgressProvider mContentProgressProvider;

    // Notified when the content video has played to completion.
    private OnContentCompleteListener mOnContentCompleteListener;

    // VideoAdPlayerCallbacks to listen in on ad playback state.
    private final List<VideoAdPlayer.VideoAdPlayerCallback> mAdCallbacks =
            new ArrayList<VideoAdPlayer.VideoAdPlayerCallback>(1);
    private View mMediaPlayerControllerView;
    private Date mLastAdPlayed;
    private boolean firstAdvertPlayed;

    /**
     * Sets only the player and UI container, so mAdVideoView and mVideoData stay null;
     * getAdProgress checks for the null ad view.
     */
    public VideoPlayerWithAdPlayback(VideoPlayer videoPlayerExisting, ViewGroup adUiContainer) {
        mVideoPlayer = videoPlayerExisting;
        mAdUiContainer = adUiContainer;
    }

    public VideoPlayerWithAdPlayback(VideoPlayer videoPlayer, VideoView adPlayer,
                                     ViewGroup adUiContainer, View mediaPlayerControllerView, VideoData videoData) {
        mVideoData = videoData;
        mVideoPlayer = videoPlayer;
        mVideoPlayer.setVideoData(videoData);
        mMediaPlayerControllerView = mediaPlayerControllerView;
        mAdVideoView = adPlayer;
        // The ad view must already be attached to a parent here, since its parent is read
        // immediately.
        mAdPlayerParent = (ViewGroup) mAdVideoView.getParent();
        mAdVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (mIsAdDisplayed) {
                    resumeContentAfterAdPlayback();
                }
                // Returning false reports the error as not handled by this listener. If no content
                // URL is set, resumeContentAfterAdPlayback returns early and mIsAdDisplayed stays
                // true.
                return false;
            }
        });

        mAdVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // The same VideoView signals both ad end and content end, so the flag picks which
                // listener is told.
                if (mIsAdDisplayed) {
                    for (VideoAdPlayer.VideoAdPlayerCallback callback : mAdCallbacks) {
                        callback.onEnded();
                    }
                } else {
                    if (mOnContentCompleteListener != null) {
                        mOnContentCompleteListener.onContentComplete();
                    }
                    mIsContentComplete = true;
                }
            }
        });

        mAdUiContainer = adUiContainer;
    }

    public void init() {
        mIsAdDisplayed = false;
        mIsContentComplete = false;
        mVideoAdPlayer = new VideoAdPlayer() {
            @Override
            public void playAd() {
                // Play the ad.
                mIsAdDisplayed = true;
                // The content player is hidden before the ad starts so only the ad view is shown.
                mVideoPlayer.setVisibility(false);
                VideoPlayerWithAdPlayback.this.playAd();
                // The duration is read right after start is requested; before the ad has prepared
                // it may not yet be the ad's real length.
                ComScoreManager.contentAdStarted(mVideoData, mAdVideoView.getDuration());
                Log.e("AD", "ad playing");
                if (mPlaybackCallback != null) {
                    mPlaybackCallback.onVideoLoading();
                }
            }

            @Override
            public void loadAd(String url) {
                // The position is saved before stopPlayback, so the saved value is not overwritten
                // by a reset player.
                savePosition();
                mVideoPlayer.stopPlayback();
                setAdPlayerVisibility(true);
                // Setting the flag on load, not only on play, makes getContentProgress report not
                // ready at once, so the SDK stops treating content as playing.
                mIsAdDisplayed = true;
                mAdVideoView.setVideoPath(url);
                Log.e("AD", "load ad");
            }

            @Override
            public void stopAd() {
                // Stop the ad.
                ComScoreManager.stopped();
                mAdVideoView.stopPlayback();
                Log.e("AD", "ad stopped");
            }

            @Override
            public void pauseAd() {
                // Pause the ad.
                mAdVideoView.pause();
                Log.e("AD", "ad paused");
            }

            @Override
            public void resumeAd() {
                // Resume the ad.
                playAd();
            }

            @Override
            public void addCallback(VideoAdPlayer.VideoAdPlayerCallback videoAdPlayerCallback) {
                // Add the callback to the list.
                mAdCallbacks.add(videoAdPlayerCallback);
            }

            @Override
            public void removeCallback(VideoAdPlayer.VideoAdPlayerCallback videoAdPlayerCallback) {
                // Remove the callback from the list.
                mAdCallbacks.remove(videoAdPlayerCallback);
            }

            @Override
            public VideoProgressUpdate getAdProgress() {
                // Not ready is returned when there is no ad view, no ad is showing, or the
                // duration is still unknown (zero or less).
                if (mAdVideoView == null) {
                    return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
                } else if (!mIsAdDisplayed || mAdVideoView.getDuration() <= 0) {
                    return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
                }
                // The SDK polls this method, so onVideoPlaying fires on every poll that has a
                // valid ad time, not once.
                if (mPlaybackCallback != null) {
                    mPlaybackCallback.onVideoPlaying();
                }
                return new VideoProgressUpdate(mAdVideoView.getCurrentPosition(),
                        mAdVideoView.getDuration());
            }
        };
        mContentProgressProvider =
                new ContentProgressProvider() {
                    @Override
                    public VideoProgressUpdate getContentProgress() {
                        if (mVideoPlayer == null) {
                            return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
                        } else if (mIsAdDisplayed || mVideoPlayer.getDuration() <= 0) {
                            return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
                        }
                        // Each poll also pushes the current content position to the UI callback.
                        // For example, a poll at position 30000 calls
                        // onVideoProgressChanged(30000).
                        if (mPlaybackCallback != null) {
                            mPlaybackCallback.onVideoProgressChanged(mVideoPlayer.getCurrentPosition());
                        }
                        return new VideoProgressUpdate(mVideoPlayer.getCurrentPosition(),
                                mVideoPlayer.getDuration());
                    }
                };
        // These content-player events reach ad callbacks only while an ad is flagged; otherwise
        // completion marks content done.
        mVideoPlayer.addPlayerCallback(new VideoPlayer.PlayerCallback() {
            @Override
            public void onPlay() {
                if (mIsAdDisplayed) {
                    for (VideoAdPlayer.VideoAdPlayerCallback callback : mAdCallbacks) {
                        callback.onPlay();
                    }
                }
            }

            @Override
            public void onError() {
                if (mIsAdDisplayed) {
                    for (VideoAdPlayer.VideoAdPlayerCallback callback : mAdCallbacks) {
                        callback.onError();
                    }
                }
            }

            @Override
            public void onCompleted() {
                if (mIsAdDisplayed) {
                    for (VideoAdPlayer.VideoAdPlayerCallback callback : mAdCallbacks) {
                        callback.onEnded();
                    }
                } else {
                    if (mOnContentCompleteListener != null) {
                        mOnContentCompleteListener.onContentComplete();
                    }
                    mIsContentComplete = true;
                }
            }
        });
    }

    private void playAd() {
        // Ad callbacks are told onPlay only when an ad is flagged; the VideoView is started either
        // way.
        if (mIsAdDisplayed) {
            for (VideoAdPlayer.VideoAdPlayerCallback callback : mAdCallbacks) {
                callback.onPlay();
            }
        }
        mAdVideoView.start();
    }

    public VideoPlayerWithAdPlaybackCallback getPlaybackCallback() {
        return mPlaybackCallback;
    }

    public void setPlaybackCallback(VideoPlayerWithAdPlaybackCallback mPlaybackCallback) {
        this.mPlaybackCallback = mPlaybackCallback;
    }

    public void setOnContentCompleteListener(OnContentCompleteListener onContentCompleteListener) {
        this.mOnContentCompleteListener = onContentCompleteListener;
    }

    public void setContentVideoPath(String contentVideoUrl) {
        mContentVideoUrl = contentVideoUrl;
        mVideoPlayer.setVideoPath(mContentVideoUrl);
    }

    /**
     * A stopped player reports 0, which is skipped. For example, a saved 42000 survives a later
     * call made at position 0.
     */
    public void savePosition() {
        if (mVideoPlayer.getCurrentPosition() > 0) {
            mSavedContentVideoPosition = mVideoPlayer.getCurrentPosition();
        }
    }

    public void restorePosition() {
        // Seeking is skipped while an ad owns the screen, so content cannot resume underneath an
        // ad.
        if (!mIsAdDisplayed) {
            // play is issued before seekTo, so the seek acts on a started player.
            mVideoPlayer.play();
            mVideoPlayer.seekTo(mSavedContentVideoPosition);
        }
    }

    public ViewGroup getAdUiContainer() {
        return mAdUiContainer;
    }

    public VideoAdPlayer getVideoAdPlayer() {
        return mVideoAdPlayer;
    }

    public VideoPlayer getVideoPlayer() {
        return mVideoPlayer;
    }

    public ContentProgressProvider getContentProgressProvider() {
        return mContentProgressProvider;
    }

    public void pauseContentForAdPlayback() {
        savePosition();
        mVideoPlayer.stopPlayback();
    }

    public void resumeContentAfterAdPlayback() {
        // With no content URL the method returns before clearing the ad flag or hiding the ad
        // view, leaving ad state as it was.
        if (mContentVideoUrl == null || mContentVideoUrl.isEmpty()) {
            Log.w("ImaExample", "No content URL specified.");
            return;
        }

        mIsAdDisplayed = false;
        mAdVideoView.stopPlayback();
        setAdPlayerVisibility(false);
        mVideoPlayer.setVisibility(true);
        // After content has already finished (for example after a post-roll) the player is stopped
        // instead of restarting from the saved position.
        if (!mIsContentComplete) {
            mVideoPlayer.play();
            restorePosition();
        } else {
            mVideoPlayer.stopPlayback();
        }
        mLastAdPlayed = new Date();
    }

    private void setAdPlayerVisibility(boolean visible) {
        if (visible) {
            mAdVideoView.setVisibility(View.VISIBLE);
            mAdVideoView.requestLayout();
        } else {
            mAdVideoView.setVisibility(View.GONE);
        }
    }

    /**
     * mVideoPlayer is nulled so getContentProgress returns not ready. Other methods dereference it
     * and must not be called afterwards.
     */
    public void destroy() {
        mAdVideoView.stopPlayback();
        mVideoPlayer.stopPlayback();
        mVideoPlayer = null;
    }

    /**
     * UI hooks driven by SDK polling: loading when an ad starts, playing on each valid ad poll,
     * and the content position on each valid content poll.
     */
    public interface VideoPlayerWithAdPlaybackCallback {
        void onVideoLoading();
        void onVideoProgressChanged(int position);
        void onVideoPlaying();
    }

    public interface OnContentCompleteListener {
        void onContentComplete();
    }
}
