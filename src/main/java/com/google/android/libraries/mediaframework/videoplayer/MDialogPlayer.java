/*
 * Wraps a SimpleVideoPlayer around an HLS stream that carries ad breaks, and reports playback and
 * ad events to an optional delegate. The constructor registers listeners on the Stream. Once the
 * stream reports it has loaded, its manifest URL becomes a Video on the UI thread and the player
 * is built, so methods that use the player without a null check must wait until then. The ad break
 * listener decides from shared state whether each break plays or is skipped. That state is the
 * ads-playing and resume flags, the scrubbed position, the last finished break and its wall-clock
 * time, and the ad holiday length. Progress callbacks then end a break and tell the delegate where
 * content should resume; release tears everything down.
 */
package com.google.android.libraries.mediaframework.videoplayer;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.MediaController;

import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.upstream.HttpDataSource;
import com.google.android.libraries.mediaframework.exoplayerextensions.ExoplayerWrapper;
import com.google.android.libraries.mediaframework.exoplayerextensions.Video;
import com.google.android.libraries.mediaframework.layeredvideo.PlaybackControlLayer;
import com.google.android.libraries.mediaframework.layeredvideo.SimpleVideoPlayer;
import com.google.android.libraries.mediaframework.layeredvideo.Util;
import com.rentario.android.OnStreamLoadedListener;
import com.rentario.android.Stream;
import com.rentario.android.stream.AdBreak;
import com.rentario.android.stream.AdBreakListener;
import com.rentario.android.stream.AdEvent;

import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.Date;
import java.util.List;

public class MDialogPlayer {

    private static final String TAG = MDialogPlayer.class.getSimpleName();

    /**
     * Callbacks made to the owner; the positions passed to onAdPlaybackEnded and onSkipAd are
     * milliseconds derived from ad break times in seconds.
     */
    public interface MDialogPlayerDelegate {

        void onVideoPlaybackStarted();

        void onVideoPlaybackEnded();

        void onAdPlaybackStarted(AdBreak adBreak);

        void onAdPlaybackEnded(float playerPosition);

        void onSkipAd(int videoStartPosition);

        void onVideoResumed();

        void onAdProgress(int durationRemaining);

        void onStreamLoaded();

        void onVideoBuffering();

        void onVideoError();

        void onSubtitleAvailable();

    }

    /**
     * Created with no looper argument, so it binds to the looper of the thread that first loads
     * this class; ad progress work runs there.
     */
    protected static final Handler mHandler = new Handler();

    /**
     * Converts ad break seconds to milliseconds, e.g. a break starting at 30 lasting 15 gives a
     * resume point of (30 + 15 + 1) * 1000 = 46000.
     */
    public static final int ONE_SECOND = 1000;

    /**
     * Held weakly so the wrapper does not keep the activity alive; each use checks get() for null.
     */
    private WeakReference<Activity> mActivity;
    private String videoTitle = "";


    // Layout
    private FrameLayout container;
    /**
     * Captured when the player is built and restored when leaving fullscreen.
     */
    private ViewGroup.LayoutParams mOriginalContainerLayoutParams;

    private Stream currentStream;
    /**
     * True while a break is playing; while set, streamShouldProcessAdBreak returns true without
     * any other check.
     */
    private boolean isAdsPlaying;
    /**
     * Nonzero only after positionHasBeenScrubbed; it overrides the computed resume point once and
     * is then reset to 0, and while nonzero it turns off the gap check in isAdHolidayWindow.
     */
    private int mScrubbedPosition;
    private int currentVideoPosition;
    private boolean isPlayerFinished;
    private int mVideoStartPosition;
    private SimpleVideoPlayer mSimpleVideoPlayer;

    /**
     * Set when the start position lies inside an ad break, so the next break decision skips it;
     * cleared there, in getContentProgress and in seekMediaPlayerToPosition.
     */
    private boolean isVideoBeingResumed;
    /**
     * Milliseconds, converted from the seconds given to the constructor.
     */
    private long mAdHolidayDuration;
    private AdBreak mLastAdBreak;
    private Date lastAdTimePlayed;


    private PlaybackControlLayer.FullscreenCallback fullscreenCallback;
    private String subTitleUrl;


    private MDialogPlayerDelegate delegate;
    private boolean mShouldSkipAds;


    /**
     * The stream must be non-null, since listeners are registered on it here and may fire as soon
     * as it loads.
     */
    public MDialogPlayer(Activity context, FrameLayout container, int currentVideoPosition,String subTitleUrl, String videoTitle, Stream stream,
                         long adHolidayDuration, boolean shouldSkipAds) {


        this.currentVideoPosition = currentVideoPosition;
        this.subTitleUrl = subTitleUrl;

        this.container = container;
        mActivity = new WeakReference<Activity>(context);

        currentStream = stream;
        this.videoTitle = videoTitle;

        currentStream.addOnStreamLoadedListener(streamLoadedListener);
        currentStream.addAdBreakListener(adBreakListener);
        mAdHolidayDuration = adHolidayDuration * ONE_SECOND;
        mShouldSkipAds = shouldSkipAds;
    }

    public void setDelegate(MDialogPlayerDelegate delegate) {
        this.delegate = delegate;
    }

    public Stream getStream() {
        return currentStream;
    }

    OnStreamLoadedListener streamLoadedListener = new OnStreamLoadedListener() {

        @Override
        public void streamLoaded() {

            // Player creation touches views, so it is posted to the UI thread; if the activity is
            // gone nothing happens.
            Activity activity = mActivity.get();
            if(activity != null) {
                activity.runOnUiThread(new Runnable() {
                    public void run() {

                        if (currentStream != null) {
                            URL streamUrl = currentStream.getManifestURL();

                            // With no manifest URL no player is built and the delegate hears
                            // nothing.
                            if (streamUrl != null) {

                                String videoUrl = streamUrl.toExternalForm();

                                Video video = new Video(videoUrl,
                                        Video.VideoType.HLS, currentVideoPosition,subTitleUrl);
                                initVideoPlayerWithVideoData(video);

                                if (delegate != null) {

                                    delegate.onStreamLoaded();
                                }


                            }

                        }

                    }
                });

            }
        }

        // Reported directly on the calling thread, not posted; an expired stream is ignored.
        @Override
        public void streamFailed(String message) {
            if (delegate != null) {
                delegate.onVideoError();
            }
        }

        @Override
        public void streamExpired(String message) {
        }

    };




    private void initVideoPlayerWithVideoData(Video video) {


        Activity activity = mActivity.get();
        if(activity != null) {
            mVideoStartPosition = Math.max(0, currentVideoPosition);

            // Requiring more than 1 ms means a start at 0 or 1 is treated as a fresh start even if
            // a break begins at time 0.
            isVideoBeingResumed = (mVideoStartPosition > 1 && findIfResumedInAdBreak());

            mSimpleVideoPlayer = new SimpleVideoPlayer(activity, container, video, videoTitle, false, mVideoStartPosition, null);

            mSimpleVideoPlayer.addPlaybackListener(contentPlaybackListener);

            mSimpleVideoPlayer.moveSurfaceToBackground();

            // Saved before the fullscreen callback is installed so returning from fullscreen can
            // restore it.
            mOriginalContainerLayoutParams = container.getLayoutParams();
            // Passes the stored callback back in; on the first build it is null, so the player
            // gets no fullscreen callback until one is set.
            setFullscreenCallback(fullscreenCallback);
        }
    }

    /**
     * Bounds are inclusive in milliseconds: a break at 30 s lasting 15 s covers 30000 to 45000, so
     * a start of 40000 returns true; a null or empty list returns false.
     */
    private boolean findIfResumedInAdBreak(){
        List<AdBreak> adBreaks = currentStream.getAdBreaks();
        if(adBreaks != null && !adBreaks.isEmpty()){
            for(AdBreak adBreak : adBreaks){
                if(currentVideoPosition >= adBreak.getStartTime() * ONE_SECOND
                        && currentVideoPosition <= (adBreak.getStartTime() + adBreak.getDuration()) * ONE_SECOND){
                    return true;
                }
            }
        }
        return false;
    }

    AdBreakListener adBreakListener = new AdBreakListener() {

        @Override

        public void adBreakProgressed(final AdBreak adBreak, final Integer durationRemaining) {

            // Posted so state changes and delegate calls run on the handler's thread.
            mHandler.post(new Runnable() {
                public void run() {

                    if (delegate != null) {
                        delegate.onAdProgress(durationRemaining);
                    }

                    if (durationRemaining == 0 || skipAdInDebug(durationRemaining, adBreak.getDuration())) {

                        // Remembered, with the wall-clock end time, for the ad holiday checks.
                        mLastAdBreak = adBreak;
                        isAdsPlaying = false;
                        lastAdTimePlayed = new Date();
                        int videoStartPosition = (adBreak.getStartTime() + adBreak.getDuration() + 1) * ONE_SECOND;

                        // A pending scrub wins over the point just past the break and is consumed
                        // here.
                        if (mScrubbedPosition != 0) {
                            videoStartPosition = mScrubbedPosition;
                            mScrubbedPosition = 0;
                        }

                        // Marked watched so a later pass over this break is skipped.
                        adBreak.setUnwatched(false);

                        if (delegate != null) {
                            delegate.onAdPlaybackEnded(videoStartPosition);
                        }
                    } else {
                        isAdsPlaying = true;
                    }


                }
            });
        }

        // Returns true to let the break play and false to skip it after telling the delegate where
        // to resume.
        @Override
        public boolean streamShouldProcessAdBreak(AdBreak adBreak) {

            if (!isAdsPlaying) {

                int adPlaybackPosition = (adBreak.getStartTime() + adBreak.getDuration() + 1) * ONE_SECOND;

                if (isVideoBeingResumed) {
                    adPlaybackPosition = mVideoStartPosition;
                }

                // Skipped when resuming, when already watched, or when inside the ad holiday.
                if (isVideoBeingResumed || !adBreak.isUnwatched() || isAdHolidayWindow(adBreak)) {

                    // Inside the holiday the break stays unwatched, so it can still play on a
                    // later pass outside the holiday.
                    if (!isAdHolidayWindow(adBreak)) {
                        adBreak.setUnwatched(false);
                    }

                    if (isVideoBeingResumed) {
                        isVideoBeingResumed = false;
                        adBreak.setUnwatched(false);

                    }

                    if (mScrubbedPosition != 0) {
                        adPlaybackPosition = mScrubbedPosition;
                        mScrubbedPosition = 0;
                    }

                    delegate.onSkipAd(adPlaybackPosition);
                    return false;

                } else {

                    isAdsPlaying = true;
                    delegate.onAdPlaybackStarted(adBreak);
                    return true;

                }

            }

            return true;
        }

        @Override
        public void adEventStarted(AdEvent adEvent) {
            Log.d("AdEvent", "AdEvent started with Duration: " + adEvent.getDuration() + " and Companion Ads: " + adEvent.getCompanionAds());
        }

    };

    // When ad skipping is enabled, an ad break counts as finished once five seconds of it have played.
    private boolean skipAdInDebug(int durationRemaining, int adBreakDuration) {
        return mShouldSkipAds && durationRemaining < (adBreakDuration - 5);
    }

    /**
     * First, a following break whose gap from the last finished one is positive and within the
     * holiday, with no pending scrub, gets false so it plays. Otherwise the result is true only
     * while less than the holiday has elapsed since an ad last finished. Example: holiday 120 s,
     * last break ended at 90 s, this one at 150 s gives a gap of 60 and 60000 <= 120000, so false.
     */
    private boolean isAdHolidayWindow(AdBreak adBreak) {

        if (mLastAdBreak != null) {
            long lastAdBreakTime = mLastAdBreak.getStartTime() + mLastAdBreak.getDuration();

            long timeDiff = adBreak.getStartTime() - lastAdBreakTime;

            if (timeDiff > 0 && timeDiff * ONE_SECOND <= mAdHolidayDuration && mScrubbedPosition == 0) {
                Log.d("ADHOLIDAY", "return false ");
                return false;
            }

        }

        if (lastAdTimePlayed == null) {
            return false;
        }

        long current = new Date().getTime();
        return (current - lastAdTimePlayed.getTime()) < mAdHolidayDuration;

    }

    private final ExoplayerWrapper.Listener contentPlaybackListener = new ExoplayerWrapper.Listener() {

        @Override
        public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {

        }

        @Override
        public void onStateChanged(boolean playWhenReady, int playbackState) {

            // Set on the first ended state and never cleared here.
            if (playbackState == ExoPlayer.STATE_ENDED && !isPlayerFinished) {

                isPlayerFinished = true;

            }

            String text = "playWhenReady=" + playWhenReady + ", playbackState=";
            switch (playbackState) {
                case ExoPlayer.STATE_BUFFERING:
                    text += "buffering";
                    if (delegate != null) {
                        delegate.onVideoBuffering();
                    }
                    break;
                case ExoPlayer.STATE_ENDED:
                    text += "ended";
                    if (delegate != null) {
                        delegate.onVideoPlaybackEnded();
                    }

                    break;
                case ExoPlayer.STATE_IDLE:
                    text += "idle";
                    break;
                case ExoPlayer.STATE_PREPARING:
                    text += "preparing";
                    break;
                // The delegate hears onVideoPlaybackStarted each time this callback reports the
                // ready state, including after buffering.
                case ExoPlayer.STATE_READY:
                    text += "ready";
                    if (delegate != null) {

                        if(mSimpleVideoPlayer.hasCaptions()) {
                            delegate.onSubtitleAvailable();
                        }

                        delegate.onVideoPlaybackStarted();


                    }
                    break;
                default:
                    text += "unknown";
                    break;
            }
            Log.e("player state", text);
        }

        @Override
        public void onError(Exception e) {

            // A null exception or any other type is reported; an InvalidResponseCodeException is
            // reported only for codes of 399 or more, so 304 is ignored and 404 is reported.
            if((e == null
                    || !(e instanceof HttpDataSource.InvalidResponseCodeException)
                    || (((HttpDataSource.InvalidResponseCodeException)  e).responseCode >= 399))
                        && delegate != null){
                    delegate.onVideoError();
            }
        }

    };


    /**
     * Records a seek target consumed by the next ad decision or ad end.
     */
    public void positionHasBeenScrubbed(int scrubbedPosition) {
        mScrubbedPosition = scrubbedPosition;
    }

    public void pause() {
        if (mSimpleVideoPlayer != null) {
            mSimpleVideoPlayer.pause();
        }
    }

    /**
     * Like play, resume and the styling setters, this assumes the stream has loaded and the player
     * exists.
     */
    public void enableCaptions(){
        mSimpleVideoPlayer.enableCaptions();
    }

    public void disableCaptions(){
        mSimpleVideoPlayer.disableCaptions();
    }

    public void play() {
        mSimpleVideoPlayer.play();
    }

    public void resume() {
        mSimpleVideoPlayer.play();
    }

    /**
     * Also clears the resume flag; returns 0 before the player exists.
     */
    public long getContentProgress() {

        isVideoBeingResumed = false;
        if (mSimpleVideoPlayer != null) {
            return mSimpleVideoPlayer.getCurrentPosition();

        }
        return 0;
    }

    /**
     * Assumes the player exists, since the control is null otherwise; clearing the flag stops a
     * later break being skipped as a resume.
     */
    public void seekMediaPlayerToPosition(float position){
        MediaController.MediaPlayerControl mediaPlayerControl = getMediaPlayerControl();
        mediaPlayerControl.seekTo((int)position);
        isVideoBeingResumed = false;
    }

    public MediaController.MediaPlayerControl getMediaPlayerControl(){
        return mSimpleVideoPlayer == null ? null : mSimpleVideoPlayer.getMediaPlayerControl();
    }

    public void setLogoImage(Drawable drawable){
        mSimpleVideoPlayer.setLogoImage(drawable);
    }

    public void setChromeColor(int color){
        mSimpleVideoPlayer.setChromeColor(color);
    }

    public void setPlaybackControlColor(int color){
        mSimpleVideoPlayer.setPlaybackControlColor(color);
    }

    public void addActionButton(Drawable drawable, String title, View.OnClickListener onClickListener){
        mSimpleVideoPlayer.addActionButton(drawable, title, onClickListener);
    }

    /**
     * Wraps the caller's callback so entering fullscreen stretches the container to fill its
     * parent and leaving restores the saved layout params; a null argument gives the player a null
     * callback.
     */
    public void setFullscreenCallback(final PlaybackControlLayer.FullscreenCallback fullscreenCallback){
        this.fullscreenCallback = new PlaybackControlLayer.FullscreenCallback() {
            @Override
            public void onGoToFullscreen() {
                fullscreenCallback.onGoToFullscreen();
                container.setLayoutParams(Util.getLayoutParamsBasedOnParent(container, ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }

            @Override
            public void onReturnFromFullscreen() {
                fullscreenCallback.onReturnFromFullscreen();
                container.setLayoutParams(mOriginalContainerLayoutParams);

            }
        };
        mSimpleVideoPlayer.setFullscreenCallback(fullscreenCallback == null ? null : this.fullscreenCallback);
    }

    /**
     * The stream is destroyed and the delegate cleared whether or not a player was created.
     */
    public void release(){
        if(mSimpleVideoPlayer != null) {
            // Paused before release so playback stops first.
            mSimpleVideoPlayer.pause();
            mSimpleVideoPlayer.release();
            mSimpleVideoPlayer = null;
        }

        // Cleared so a later streamLoaded builds nothing.
        mActivity.clear();

        if(currentStream != null){
            // Destroyed even if no player was built.
            currentStream.destroy();
            currentStream = null;
        }
        delegate = null;
    }

    private void hideContentPlayer() {
        mSimpleVideoPlayer.pause();
        mSimpleVideoPlayer.hide();

    }

    private void showContentPlayer() {
        mSimpleVideoPlayer.show();
        mSimpleVideoPlayer.play();
    }

    private void pauseContent() {
        hideContentPlayer();

    }

    /**
     * The delegate is told only after the player is shown and playing.
     */
    private void resumeContent() {

        showContentPlayer();

        if (delegate != null) {
            delegate.onVideoResumed();
        }
    }

}
