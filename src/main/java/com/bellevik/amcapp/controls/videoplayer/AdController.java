package com.bellevik.amcapp.controls.videoplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.bellevik.amcapp.managers.auth.AuthenticationManager;
import com.bellevik.amcapp.models.VideoData;
import com.google.ads.interactivemedia.v3.api.AdDisplayContainer;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent;
import com.google.ads.interactivemedia.v3.api.AdsRequest;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;
import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Plays ads in a separate VideoView alongside the content player. IMA events decide when content
 * stops and resumes, and mIsAdDisplayed decides which player reports progress to the SDK.
 */
public class AdController implements AdErrorEvent.AdErrorListener, AdsLoader.AdsLoadedListener, AdEvent.AdEventListener {
    /**
     * Placeholders are %1$s ad unit, %2$s encoded custom params, %3$s correlator and %4$s video
     * guid.
     */
    private static final String AD_URL = "https://pubads.g.doubleclick.net/gampad/ads?env=vp&gdfp_req=1&impl=s&output=vast&iu=%1$s&sz=640x480&unviewed_position_start=1&cust_params=%2$s&correlator=%3$s&cmsid=3801&vid=%4$s";
    /**
     * Context
     */
    private final Context mContext;
    /**
     * Callback for communication UI state responsibilities
     */
    private AdController.AdControllerCallback mCallback;
    /**
     * View for ad UI
     */
    private final ViewGroup mAdUIContainer;
    /**
     * Content video player being controlled
     */
    private final ContentVideoPlayer mContentVideoPlayer;
    /**
     * ad video player
     */
    private final VideoView mAdVideoPlayer;
    /**
     * Video Ad Player wrapper
     */
    private VideoAdPlayer mVideoAdPlayer;
    /**
     * Is ad being displayed
     */
    private boolean mIsAdDisplayed;
    /**
     * The saved stream/episode position
     */
    private int mSavedContentVideoPosition;
    /**
     * provider of content progress information, keeps content and ads in sync
     */
    private ContentProgressProvider mContentProgressProvider;
    /**
     * ad sdk factory
     */
    private ImaSdkFactory mSdkFactory;
    /**
     * Ad container
     */
    private AdDisplayContainer mAdDisplayContainer;
    /**
     * ads loader
     */
    private AdsLoader mAdsLoader;
    /**
     * ads manager received on adload
     */
    private AdsManager mAdsManager;
    /**
     * ads manager loaded event
     */
    private AdsManagerLoadedEvent mAdsManagerLoadedEvent;
    /**
     * Ad event callbacks
     */
    private final List<VideoAdPlayer.VideoAdPlayerCallback> mAdCallbacks = new ArrayList<>(1);
    /**
     * is content finished flag
     */
    private boolean mIsContentComplete;
    /**
     * The last ad played, so we can wait 30 seconds between them
     */
    private Date mLastAdPlayed;
    /**
     * The url for the episode to play when ad is done playing
     */
    private String mVideoUrl;
    /**
     * The default tag url
     */
    private String mDefaultAdTagUrl;

    /**
     * Constructs this ad controller
     *
     * @param context             a context
     * @param videoData           video data for episode or stream for generating ad tag url
     * @param adUIContainer       view hosting adview
     * @param contentVideoPlayer  content video player
     * @param adVideoPlayer The ad controller will manage ad playback on this control
     */
    public AdController(final Context context, final VideoData videoData, final ViewGroup adUIContainer, final ContentVideoPlayer contentVideoPlayer, final VideoView adVideoPlayer) {
        mContext = context;
        // Built once, so the correlator and provider reflect the moment of construction and every
        // request reuses them.
        mDefaultAdTagUrl = getAdTagUrl(videoData);
        mAdUIContainer = adUIContainer;
        mContentVideoPlayer = contentVideoPlayer;

        // A position of 0 or less means no resume point, so nothing is cached.
        if(videoData.getPosition() > 0) {
            mContentVideoPlayer.setCachedPosition((int)videoData.getPosition());
        }

        mAdVideoPlayer = adVideoPlayer;

        createAdVideoPlayerEvents();
        createAdsLoader();
    }

    /**
     * Configures adsloader
     */
    private void createAdsLoader() {
        mSdkFactory = ImaSdkFactory.getInstance();

        final ImaSdkSettings imaSdkSettings = new ImaSdkSettings();
        // With auto play off, the SDK raises AD_BREAK_READY and waits for start(). onAdEvent uses
        // this to space out breaks.
        imaSdkSettings.setAutoPlayAdBreaks(false);
        mAdsLoader = mSdkFactory.createAdsLoader(mContext, imaSdkSettings);
        mAdsLoader.addAdErrorListener(this);
        mAdsLoader.addAdsLoadedListener(this);
    }

    /**
     * Wires up ad playback client side events
     */
    private void createAdVideoPlayerEvents(){
        mAdVideoPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(final MediaPlayer mediaPlayer, final int what, final int extra) {
                // Returning false lets VideoView continue its own error handling after IMA is told
                // the ad ended.
                if(mIsAdDisplayed) {
                    for (final VideoAdPlayer.VideoAdPlayerCallback mAdCallback : mAdCallbacks) {
                        mAdCallback.onEnded();
                    }
                }
                return false;
            }
        });

        mAdVideoPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(final MediaPlayer mp) {
                if (mIsAdDisplayed) {
                    for (final VideoAdPlayer.VideoAdPlayerCallback mAdCallback : mAdCallbacks) {
                        mAdCallback.onEnded();
                    }
                }
            }
        });

        // Reports the ad as started once it is prepared, before playAd() calls start().
        mAdVideoPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(final MediaPlayer mediaPlayer) {
                if (mCallback != null) {
                    mCallback.onAdStarted();
                }
            }
        });
    }

    /**
     * Gets the video ad player instance
     *
     * @return The video ad player wrapper
     */
    private VideoAdPlayer getVideoAdPlayer() {
        // Created lazily and reused for every request, so callbacks added by the SDK collect in
        // one list.
        if (mVideoAdPlayer == null) {
            mVideoAdPlayer = new VideoAdPlayer() {
                @Override
                public void playAd() {
                    mIsAdDisplayed = true;
                    AdController.this.playAd();
                    Log.e("AD", "ad playing");
                }

                @Override
                public void loadAd(final String url) {
                    // Content is stopped and the flag is set before loading, so content progress
                    // reads as not ready while the ad loads.
                    if (mContentVideoPlayer.isPlaying()) {
                        mContentVideoPlayer.stopPlayback();
                    }
                    setAdPlayerVisibility(true);
                    mIsAdDisplayed = true;
                    mAdVideoPlayer.setVideoPath(url);
                    if (mCallback != null) {
                        mCallback.onAdLoading();
                    }
                    Log.e("AD", "load ad");
                }

                @Override
                public void stopAd() {
                    mAdVideoPlayer.stopPlayback();
                    Log.e("AD", "ad stopped");
                    if(mCallback != null) {
                        mCallback.onAdFinished();
                    }
                }

                @Override
                public void pauseAd() {
                    mAdVideoPlayer.pause();
                    Log.e("AD", "ad paused");
                    // The UI callback treats a pause the same as an ad finishing.
                    if (mCallback != null) {
                        mCallback.onAdFinished();
                    }
                }

                @Override
                public void resumeAd() {
                    // Calls this wrapper's own playAd, which sets the flag and then starts the ad
                    // view.
                    playAd();
                    if (mCallback != null) {
                        mCallback.onAdStarted();
                    }
                }

                @Override
                public void addCallback(final VideoAdPlayerCallback videoAdPlayerCallback) {
                    mAdCallbacks.add(videoAdPlayerCallback);
                }

                @Override
                public void removeCallback(final VideoAdPlayerCallback videoAdPlayerCallback) {
                    mAdCallbacks.remove(videoAdPlayerCallback);
                }

                @Override
                public VideoProgressUpdate getAdProgress() {
                    // A duration of zero or less means the ad is not prepared yet, so the SDK gets
                    // VIDEO_TIME_NOT_READY.
                    return mAdVideoPlayer != null ? (mIsAdDisplayed && mAdVideoPlayer.getDuration() > 0) ? new VideoProgressUpdate(mAdVideoPlayer.getCurrentPosition(), mAdVideoPlayer.getDuration()) : VideoProgressUpdate.VIDEO_TIME_NOT_READY : VideoProgressUpdate.VIDEO_TIME_NOT_READY;
                }
            };
        }

        return mVideoAdPlayer;
    }

    /**
     * Provider of content position
     * @return content progress
     */
    private ContentProgressProvider getContentProgressProvider() {
        if (mContentProgressProvider == null) {
            mContentProgressProvider = new ContentProgressProvider() {
                @Override
                public VideoProgressUpdate getContentProgress() {
                    // Mirrors getAdProgress. Content time is hidden while an ad shows, so the SDK
                    // does not treat the paused content as progressing.
                    return mContentVideoPlayer != null ? (!mIsAdDisplayed && mContentVideoPlayer.getDuration() > 0) ? new VideoProgressUpdate(mContentVideoPlayer.getCurrentPosition(), mContentVideoPlayer.getDuration()) : VideoProgressUpdate.VIDEO_TIME_NOT_READY : VideoProgressUpdate.VIDEO_TIME_NOT_READY;
                }
            };
        }

        return mContentProgressProvider;
    }

    /**
     * Registers a callback
     * @param callback A callback
     */
    public void setCallback(final AdControllerCallback callback) {
        mCallback = callback;
    }

    /**
     * Requests an ad with the default tag url
     */
    private void requestAds() {
        requestAds(mDefaultAdTagUrl);
    }

    /**
     * requests an ad with specified tag url
     * @param adTagUrl the tag url for requesting ad
     */
    private void requestAds(final String adTagUrl) {
        // A new display container per request, bound to the shared ad player wrapper.
        mAdDisplayContainer = mSdkFactory.createAdDisplayContainer();
        mAdDisplayContainer.setPlayer(getVideoAdPlayer());
        mAdDisplayContainer.setAdContainer(mAdUIContainer);
        final AdsRequest request = mSdkFactory.createAdsRequest();
        request.setAdTagUrl(adTagUrl);
        request.setAdDisplayContainer(mAdDisplayContainer);
        request.setContentProgressProvider(getContentProgressProvider());
        mAdsLoader.requestAds(request);
        Log.e("AD", "Requesting ad " + adTagUrl);
    }

    @Override
    public void onAdsManagerLoaded(final AdsManagerLoadedEvent adsManagerLoadedEvent) {
        mAdsManagerLoadedEvent = adsManagerLoadedEvent;

        mAdsManager = adsManagerLoadedEvent.getAdsManager();
        mAdsManager.addAdErrorListener(this);
        mAdsManager.addAdEventListener(this);
        // init runs after listeners are attached so no early event is missed.
        mAdsManager.init();
        Log.e("AD", "Ads loaded.");
        if(mCallback != null) {
            mCallback.onAdLoadedCuePoints(adsManagerLoadedEvent.getAdsManager().getAdCuePoints());
        }
    }

    @Override
    public void onAdEvent(final AdEvent adEvent) {
        Log.e("AD", "Event: " + adEvent.getType());

        switch (adEvent.getType()) {
            case AD_BREAK_READY:
                // Breaks start only 30000 ms after the last ad ended. For example, an ad ending at
                // 100 s skips a break ready at 120 s but starts one at 131 s. A skipped break is
                // not retried here.
                if(mLastAdPlayed == null || mLastAdPlayed.getTime()+30000 <= new Date().getTime()) {
                    mAdsManager.start();
                }
                break;
            case SKIPPED:
                Log.e("AdController", "ad skipped");
                break;
            case COMPLETED:
                mLastAdPlayed = new Date();
                break;
            case LOADED:
                // Unlike AD_BREAK_READY, a loaded ad starts at once with no 30 second check.
                mAdsManager.start();
                Log.e("AdController", "ad position: "+adEvent.getAd().getAdPodInfo().getPodIndex());
                break;
            case CONTENT_PAUSE_REQUESTED:
                pauseContentForAdPlayback();
                break;
            case CONTENT_RESUME_REQUESTED:
                resumeContentAfterAdPlayback();
                mLastAdPlayed = new Date();
                break;
            case ALL_ADS_COMPLETED:
                // The manager is nulled here, so resume() and destroy() must tolerate null.
                if (mAdsManager != null) {
                    mAdsManager.destroy();
                    mAdsManager = null;
                }
                break;
        }
    }

    @Override
    public void onAdError(final AdErrorEvent adErrorEvent) {
        Log.e("AdController", "Ad Error: " + adErrorEvent.getError().getMessage());
        // Any ad error falls back to content so a failed ad never blocks the episode.
        resumeContentAfterAdPlayback();
    }

    /**
     * Signals content is complete to ad sdk manager
     */
    public void contentComplete() {
        mIsContentComplete = true;
        mAdsLoader.contentComplete();
    }

    /**
     * Destroys resources
     */
    public void destroy() {
        mCallback = null;
        mVideoAdPlayer = null;
        mContentProgressProvider = null;
        if (mAdsManager != null) {
            mAdsManager.destroy();
            mAdsManager = null;
        }

        mAdsLoader = null;
    }

    /**
     * Start playback with the url provided
     * @param videoUrl Url to content
     */
    public void play(final String videoUrl) {
        // Content does not start here. It begins only once the SDK requests resume or reports an
        // error.
        mVideoUrl = videoUrl;
        requestAds();
    }

    /**
     * Resumes playback
     */
    public void resume() {
        if (mAdsManager != null) {
            mAdsManager.resume();
        }

        if (!mIsAdDisplayed) {
            mContentVideoPlayer.playFromCachedPosition();
        }
    }

    /**
     * Pause playback
     */
    public void pause() {
        mContentVideoPlayer.stopPlayback();
        mAdVideoPlayer.pause();
    }

    /**
     * Signals to start playback of ad
     */
    private void playAd() {
        if(mIsAdDisplayed){
            for (final VideoAdPlayer.VideoAdPlayerCallback mAdCallback : mAdCallbacks) {
                mAdCallback.onPlay();
            }
        }
        mAdVideoPlayer.start();
    }

    /**
     * saves progress of content playback location
     */
    public void savePosition() {
        // Only positive positions are saved, so a 0 from an unprepared player keeps the last good
        // point.
        if(mContentVideoPlayer.getCurrentPosition() > 0) {
            mSavedContentVideoPosition = mContentVideoPlayer.getCurrentPosition();
        }
    }

    /**
     * Restores playback location
     */
    public void restorePosition() {
        // Skipped while an ad is shown. play() runs before seekTo so the seek applies to an active
        // player.
        if(!mIsAdDisplayed) {
            mContentVideoPlayer.play();
            mContentVideoPlayer.seekTo(mSavedContentVideoPosition);
        }
    }

    /**
     * Signals ad pending, if content player is playing call stop
     */
    public void pauseContentForAdPlayback(){
        if(mContentVideoPlayer.isPlaying()) {
            mContentVideoPlayer.stopPlayback();
        }
    }

    /**
     * Ad finished playing, resume content
     */
    public void resumeContentAfterAdPlayback() {
        // Clearing the flag first lets getContentProgress report real times again and stops the ad
        // error and completion listeners from signalling onEnded.
        mIsAdDisplayed = false;
        mAdVideoPlayer.stopPlayback();
        setAdPlayerVisibility(false);

        if (!mIsContentComplete) {
            if (!mContentVideoPlayer.isPlaying()) {
                // Content that already has a url resumes. Otherwise the url saved by play() is
                // loaded, which happens on the first break.
                if (mContentVideoPlayer.hasVideoUrl()) {
                    mContentVideoPlayer.play();
                } else {
                    mContentVideoPlayer.setVideoPath(mVideoUrl);
                }
            }
        } else {
            mContentVideoPlayer.stopPlayback();
        }

        // Every return to content resets the 30 second ad gap, including returns caused by errors.
        mLastAdPlayed = new Date();
    }

    /**
     * UI visibility mechanism for ad player
     * @param visible if true, visible, if false, gone
     */
    private void setAdPlayerVisibility(final boolean visible) {
        if (visible) {
            mAdVideoPlayer.setVisibility(View.VISIBLE);
            mAdVideoPlayer.requestLayout();
        } else {
            mAdVideoPlayer.setVisibility(View.GONE);
        }
    }

    /**
     * Ad tag url generator
     * @param videoData The data of where taggin is based off of
     * @return The full ad tag url
     */
    private String getAdTagUrl(final VideoData videoData) {
        // With no signed-in provider the ad unit ends in "Unauth", for example
        // "3824/AMCMobile/movies/Unauth".
        final String mvpd = AuthenticationManager.getInstance().getCurrentProvider() == null ? "Unauth" : AuthenticationManager.getInstance().getCurrentProvider().getId();
        final String iu = String.format("3824/AMCMobile/%1$s/%2$s", videoData.getVideoCategory(), mvpd);
        String cust_params = "";
        try {
            // "mvpd=Unauth" encodes to "mvpd%3DUnauth". UTF-8 is always supported, so the catch
            // never runs.
            cust_params = URLEncoder.encode("mvpd=" + mvpd, "UTF-8");
        } catch (final UnsupportedEncodingException e) {}
        final String correlator = new Date().getTime() + "";
        final String videoId = videoData.getGuid();

        return String.format(AD_URL, iu, cust_params, correlator, videoId);
    }

    /**
     * Callback interface for signaling play pausing etc to ui
     */
    public interface AdControllerCallback {
        /**
         * Signals ad playback has stopped or paused
         */
        void onAdFinished();

        /**
         * Signals ad loading progress
         */
        void onAdLoading();

        /**
         * Signals ad has started playing
         */
        void onAdStarted();

        /**
         * Fired when adset is loaded
         * @param cuePoints The cuepoints of the individual ad events
         */
        void onAdLoadedCuePoints(List<Float> cuePoints);
    }
}
