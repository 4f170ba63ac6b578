package com.bellevik.amcapp.controls.videoplayer;

import android.content.Context;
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

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Date;

/**
 * Connects the IMA ads loader and manager to VideoPlayerWithAdPlayback. It forwards content and ad
 * state to one VideoPlayerControllerCallback.
 */
public class VideoPlayerController implements AdErrorEvent.AdErrorListener,
                                              AdsLoader.AdsLoadedListener,
                                              AdEvent.AdEventListener,
                                              VideoPlayerWithAdPlayback.OnContentCompleteListener,
                                              VideoPlayerWithAdPlayback.VideoPlayerWithAdPlaybackCallback {

    public interface VideoPlayerControllerCallback {
        void onVideoLoading();
        void onAdsLoaded();
        void onVideoFailedWithError();
        void onVideoPlaying();
        void onVideoProgressChanged(int time);
        void onVideoStopped();
    }

    // Factory class for creating SDK objects.
    private ImaSdkFactory mSdkFactory;

    // Ads loader
    private AdsLoader mAdsLoader;
    /**
     * Time of the latest ad completion, or of content resuming after an ad.
     */
    private Date mLastAdPlayed;

    // The AdsManager responsible for loading and playing ads.
    private AdsManager mAdsManager;

    // Player wrapper that plays the content video and the ads.
    private VideoPlayerWithAdPlayback mVideoPlayerWithAdPlayback;

    // Default ad tag
    private String mDefaultAdTagUrl;

    // Container with references to video player and ad UI ViewGroup.
    private AdDisplayContainer mAdDisplayContainer;

    // Media player controller
    private View mMediaPlayerControllerView;
    
    // Callback
    private VideoPlayerControllerCallback mCallback;

    /**
     * Positional arguments: %1$s fills iu, %2$s fills cust_params (already URL-encoded), %3$s
     * fills correlator with the current time in ms, and %4$s fills vid with the video GUID.
     */
    private static final String AD_URL = "https://pubads.g.doubleclick.net/gampad/ads?env=vp&gdfp_req=1&impl=s&output=vast&iu=%1$s&sz=640x480&unviewed_position_start=1&cust_params=%2$s&correlator=%3$s&cmsid=3801&vid=%4$s";

    public VideoPlayerController(Context context,
                                 VideoPlayer videoPlayer,
                                 VideoView videoView,
                                 ViewGroup adUiContainer,
                                 View mediaPlayerController,
                                 VideoData videoData) {
        // The wrapper is built and initialised before listeners are set, and before any ad request
        // uses its ad player and UI container.
        mVideoPlayerWithAdPlayback = new VideoPlayerWithAdPlayback(videoPlayer, videoView, adUiContainer, mediaPlayerController, videoData);
        mVideoPlayerWithAdPlayback.init();
        mVideoPlayerWithAdPlayback.setOnContentCompleteListener(this);
        mVideoPlayerWithAdPlayback.setPlaybackCallback(this);
        // The ad tag URL is built once, so its correlator and provider are those current at
        // construction. Every play() reuses it.
        mDefaultAdTagUrl = getAdTagUrl(videoData);
        mMediaPlayerControllerView = mediaPlayerController;
        // Create an AdsLoader.
        mSdkFactory = ImaSdkFactory.getInstance();

        ImaSdkSettings imaSdkSettings = new ImaSdkSettings();
        // Ad breaks do not start on their own. AD_BREAK_READY in onAdEvent() calls start()
        // instead.
        imaSdkSettings.setAutoPlayAdBreaks(false);
        mAdsLoader = mSdkFactory.createAdsLoader(context, imaSdkSettings);

        // Add listeners for when ads are loaded and for errors.
        mAdsLoader.addAdErrorListener(this);
        mAdsLoader.addAdsLoadedListener(this);
    }

    public VideoPlayerControllerCallback getCallback() {
        return mCallback;
    }

    public void setCallback(VideoPlayerControllerCallback callback) {
        mCallback = callback;
    }

    /**
     * Request video ads from the default ad tag.
     */
    private void requestAds() {
        requestAds(mDefaultAdTagUrl);
    }
    
    /**
     * Each request gets a fresh AdDisplayContainer bound to the wrapper's ad player and UI
     * container.
     */
    private void requestAds(String url) {
        // Create the container for our ad's UI.
        mAdDisplayContainer = mSdkFactory.createAdDisplayContainer();
        mAdDisplayContainer.setPlayer(mVideoPlayerWithAdPlayback.getVideoAdPlayer());
        mAdDisplayContainer.setAdContainer(mVideoPlayerWithAdPlayback.getAdUiContainer());

        // Create the ads request.
        AdsRequest request = mSdkFactory.createAdsRequest();
        request.setAdTagUrl(url);
        request.setAdDisplayContainer(mAdDisplayContainer);
        // The progress provider lets the SDK place ad breaks against the content position.
        request.setContentProgressProvider(mVideoPlayerWithAdPlayback.getContentProgressProvider());

        // Request the ad. After the ad is loaded, onAdsManagerLoaded() will be called.
        mAdsLoader.requestAds(request);
        Log.e("AD", "Requesting ad " + url);
    }

    @Override
    public void onAdsManagerLoaded(AdsManagerLoadedEvent adsManagerLoadedEvent) {
        // Ads were successfully loaded, so get the AdsManager instance. AdsManager has
        // events for ad playback and errors.
        mAdsManager = adsManagerLoadedEvent.getAdsManager();
        // Listeners are attached before init(), so events and errors raised while initialising are
        // delivered.
        mAdsManager.addAdErrorListener(this);
        mAdsManager.addAdEventListener(this);

        // Initialize the ads manager.
        mAdsManager.init();

        Log.e("AD", "Ads loaded.");
    }

    @Override
    public void onAdEvent(AdEvent adEvent) {
        Log.e("AD", "Event: " + adEvent.getType());
        // These are the suggested event types to handle. For full list of all ad event
        // types, see the documentation for AdEvent.AdEventType.
        switch (adEvent.getType()) {
            case AD_BREAK_READY:
                // Required because automatic play of ad breaks is turned off in the constructor.
                mAdsManager.start();
                break;
            case COMPLETED:
                mLastAdPlayed = new Date();
                break;
            case LOADED:
                // AdEventType.LOADED will be fired when ads are ready to be played.
                // AdsManager.start() begins ad playback. This method is ignored for VMAP or
                // ad rules playlists, as the SDK will automatically start executing the
                // playlist.
                mAdsManager.start();
                // NOTE if autostart is false, the SDK does not start executing the playlist,
                // so the ad is not going to appear at this point.
                break;
            case CONTENT_PAUSE_REQUESTED:
                // AdEventType.CONTENT_PAUSE_REQUESTED is fired immediately before a video
                // ad is played.
                mVideoPlayerWithAdPlayback.pauseContentForAdPlayback();

                // Each nested getter is checked because the manager, current ad or pod info may be
                // absent.
                if ( mAdsManager != null && mAdsManager.getCurrentAd() != null && mAdsManager.getCurrentAd().getAdPodInfo() != null ) {
                    Log.e("AD", "current ad playing: " + mAdsManager.getCurrentAd().getAdId() + " start time: " + mAdsManager.getCurrentAd().getAdPodInfo().getAdPosition());
                }
                break;
            case CONTENT_RESUME_REQUESTED:
                // AdEventType.CONTENT_RESUME_REQUESTED is fired when the ad is completed
                // and you should start playing your content.
                mVideoPlayerWithAdPlayback.resumeContentAfterAdPlayback();

                // Recorded on resume as well as on COMPLETED.
                mLastAdPlayed = new Date();
                break;
            case ALL_ADS_COMPLETED:
                // The manager is destroyed and nulled, so resume() and destroy() skip it. The
                // callback then reports loading as content takes over.
                if (mAdsManager != null) {
                    mAdsManager.destroy();
                    mAdsManager = null;
                }
                if (mCallback != null) {
                    mCallback.onVideoLoading();
                }
            default:
                break;
        }
    }

    @Override
    public void onAdError(AdErrorEvent adErrorEvent) {
        Log.e("ImaExample", "Ad Error: " + adErrorEvent.getError().getMessage());
        // Any ad error hands control back to content, so a failed ad does not hold playback
        // paused. The callback still hears of the failure.
        mVideoPlayerWithAdPlayback.resumeContentAfterAdPlayback();

        if ( mCallback != null ) {
            mCallback.onVideoFailedWithError();
        }
    }

    /**
     * Called when the content video completes.
     */
    @Override
    public void onContentComplete() {
        // Tells the loader that content ended, so post-roll ads can be scheduled before
        // onVideoStopped() is reported.
        mAdsLoader.contentComplete();
        if (mCallback != null) {
            mCallback.onVideoStopped();
        }
    }

    public void setContentVideo(String path) {
        mVideoPlayerWithAdPlayback.setContentVideoPath(path);
    }

    /**
     * Order: ads manager, then loader, then wrapper. The content-complete listener is detached
     * before the wrapper is destroyed. A second call is harmless because each field is checked or
     * nulled again.
     */
    public void destroy() {
        if (mAdsManager != null) {
            mAdsManager.destroy();
            mAdsManager = null;
        }

        mAdsLoader = null;

        if (mVideoPlayerWithAdPlayback != null) {
            mVideoPlayerWithAdPlayback.setOnContentCompleteListener(null);
            mVideoPlayerWithAdPlayback.destroy();
            mVideoPlayerWithAdPlayback = null;
        }
    }

    /**
     * play() only requests ads. Content starts through the ad events or through onAdError().
     */
    public void play() { requestAds(); }

    /**
     * The saved content position is restored first. Any ad in progress resumes only if a manager
     * exists.
     */
    public void resume() {
        mVideoPlayerWithAdPlayback.restorePosition();
        if ( mAdsManager != null ) {
            mAdsManager.resume();
        }
    }

    public void pause() {
        // Position is saved before pausing, and resume() restores it with restorePosition().
        mVideoPlayerWithAdPlayback.savePosition();
        if ( mAdsManager != null ) {
            mAdsManager.pause();
        }
        mVideoPlayerWithAdPlayback.pauseContentForAdPlayback();
    }


    @Override
    public void onVideoLoading() {
        if (mCallback != null) {
            mCallback.onVideoLoading();
        }
    }

    @Override
    public void onVideoPlaying() {
        if (mCallback != null) {
            mCallback.onVideoPlaying();
        }
    }

    @Override
    public void onVideoProgressChanged(int time) {
        if (mCallback != null) {
            mCallback.onVideoProgressChanged(time);
        }
    }

    /**
     * Example: category drama with no provider gives iu 3824/AMCMobile/drama/Unauth and
     * cust_params mvpd%3DUnauth.
     */
    private String getAdTagUrl(VideoData videoData) {
        // Without a current provider, mvpdId is Unauth in both iu and cust_params.
        String mvpdId = AuthenticationManager.getInstance().getCurrentProvider() == null ? "Unauth" : AuthenticationManager.getInstance().getCurrentProvider().getId();

        String iu = String.format("3824/AMCMobile/%1$s/%2$s", videoData.getVideoCategory(), mvpdId);

        String cust_params = "";

        try {
            // Every Java platform must support UTF-8, so this catch is not expected to run. If it
            // did, cust_params would stay empty.
            cust_params = URLEncoder.encode("mvpd=" + mvpdId, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }

        // The current time in ms fills correlator, so URLs built at different moments differ.
        String url = String.format(AD_URL, iu, cust_params, new Date().getTime(), videoData.getGuid());

        return url;
    }
}
