/*
 * Plays one episode, extra or movie, either in a local MDialogPlayer or by handing it to the cast
 * device through ChromeCastController. Loading runs three asynchronous tasks: the needed
 * episode/movie/related data, the ad holiday, and authorization (or the unauthenticated URL). Each
 * task sets one flag in VideoReady, and whichever finishes last calls initUI, which builds a
 * Stream from the application session and then the player. The player delegate and the controls
 * callback drive ad, subtitle, seek and analytics handling. ChromecastEvent messages arrive over
 * the event bus only between onResume and onPause and switch playback between the cast device and
 * the local player. releaseActivity tears all of this down on back press and on destroy.
 */
package com.bellevik.amcapp.activity;

import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.adobe.adobepass.accessenabler.models.Mvpd;
import com.bellevik.amcapp.AMCApplication;
import com.bellevik.amcapp.R;
import com.bellevik.amcapp.chromecast.ChromeCastController;
import com.bellevik.amcapp.chromecast.ChromecastEvent;
import com.bellevik.amcapp.chromecast.ChromecastEventType;
import com.bellevik.amcapp.controls.Loadable;
import com.bellevik.amcapp.controls.videoplayer.VideoContainerView;
import com.bellevik.amcapp.dataaccess.AdHolidayDataFactory;
import com.bellevik.amcapp.dataaccess.EpisodeDataFactory;
import com.bellevik.amcapp.dataaccess.VideoDataFactory;
import com.bellevik.amcapp.fragment.ChromeCastVideoView;
import com.bellevik.amcapp.fragment.VideoPlayerControlsFragment;
import com.bellevik.amcapp.managers.MVPDManager;
import com.bellevik.amcapp.managers.analytics.ComScoreManager;
import com.bellevik.amcapp.managers.analytics.GoogleAnalyticsManager;
import com.bellevik.amcapp.managers.analytics.LocalyticsManager;
import com.bellevik.amcapp.managers.analytics.NielsenManager;
import com.bellevik.amcapp.managers.auth.AuthenticationManager;
import com.bellevik.amcapp.managers.recentlywatched.RecentlyWatchedManager;
import com.bellevik.amcapp.models.AdDecisioningData;
import com.bellevik.amcapp.models.AdHoliday;
import com.bellevik.amcapp.models.AdHolidayResponse;
import com.bellevik.amcapp.models.ContentItem;
import com.bellevik.amcapp.models.Episode;
import com.bellevik.amcapp.models.MVPDProvider;
import com.bellevik.amcapp.models.Movie;
import com.bellevik.amcapp.models.RelatedVideo;
import com.bellevik.amcapp.models.VideoData;
import com.bellevik.amcapp.utils.DevUtils;
import com.bellevik.amcapp.utils.DisplayUtils;
import com.bellevik.amcapp.utils.URLParamEncoder;
import com.android.volley.VolleyError;
import com.comscore.analytics.comScore;
import com.google.android.exoplayer.audio.AudioCapabilities;
import com.google.android.exoplayer.audio.AudioCapabilitiesReceiver;
import com.google.android.libraries.mediaframework.videoplayer.MDialogPlayer;
import com.rentario.android.Session;
import com.rentario.android.Stream;
import com.rentario.android.StreamContext;
import com.rentario.android.stream.AdBreak;
import com.squareup.otto.Subscribe;

import java.io.UnsupportedEncodingException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import timber.log.Timber;

/**
 * Activity for showing the video for the selected episode, extra or movie
 */
public class VideoActivity extends FragmentActivity implements AudioCapabilitiesReceiver.Listener, Loadable {

    /**
     * Recorded in exitReason and sent with the Localytics video summary in trackVideoEvent;
     * onVideoPlaybackEnded sets a third value, "Ended".
     */
    private static final String CANCELLED_EXIT_REASON = "Cancelled";
    private static final String ERROR_EXIT_REASON = "Error";

    public static final String EXTRA_MOVIE = "extra_movie";

    /**
     * Milliseconds per second; converts between the player's millisecond times and the stream's
     * and ad breaks' second-based times.
     */
    private static final int ONE_SECOND = 1000;
    /**
     * Intent key read by findPidForEpisode and findPidForChromecast; only the Episode and String
     * overloads of newIntent set it.
     */
    private static final String EXTRA_PID = "pid";

    /**
     * One CookieManager for every instance of this activity, built once in the static block below
     * and installed as the process-wide default by setupDefaultCookie.
     */
    private static final CookieManager defaultCookieManager;

    static {
        defaultCookieManager = new CookieManager();
        defaultCookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);
    }

    /**
     * Only the first unauthenticated result launches the sign-in screen; later ones do nothing.
     */
    private boolean isFirstTimeSignIn = true;
    /**
     * True from loadData until initUI runs; onResume closes the activity when no player exists and
     * this is false.
     */
    private boolean isLoadingData;
    /**
     * Guards initUI so the stream and player are built once; cleared on cast disconnect so the
     * local player can be rebuilt.
     */
    private boolean isUIInitialised;
    /**
     * Set true only once authorization succeeds or the video needs none, and false on
     * authorization failure; initUI builds nothing while it is false.
     */
    private boolean canPlayContent;
    private VideoData mVideoData;

    private Movie mMovie;

    private Episode mEpisode;

    private RelatedVideo mRelatedVideo;

    /**
     * True while an ad plays, locally or on the cast device; it decides whether ComScore, Nielsen
     * and caption handling treat playback as ad or content.
     */
    private boolean isAdsInMode;

    /**
     * Set when an ad starts while playback is paused, so the next onStart still reports playback
     * to ComScore.
     */
    private boolean isAdsPausedAfterScrub;

    /**
     * Duration in seconds of the ad break now playing, converted to milliseconds for ComScore.
     */
    private int currentAdDuration;
    private int videoPauseCount;

    private EpisodeDataFactory mDataFactory;
    private VideoDataFactory mVideoDataFactory;
    private ViewGroup mVideoView;

    protected Stream mStream;

    private MDialogPlayer mVideoPlayer;
    /**
     * Handler and runnable of the 300 ms loop that positions the ad label; both are null while the
     * loop is stopped.
     */
    private Handler mAdLabelHandler;
    private Runnable mAdLabelRunnable;
    private Session mSession;
    private TextView mAdText;
    private ProgressBar mProgressBar;
    private VideoPlayerControlsFragment mVideoPlayerControlsFragment;
    private ChromeCastVideoView mChromeCastVideoView;
    protected VideoContainerView videoContainer;
    /**
     * Position reported by the cast device when it disconnects; the next local playback start
     * seeks to it once and clears it.
     */
    private Long timeElapsedInChromecast = null;
    private AudioCapabilitiesReceiver audioCapabilitiesReceiver;
    private AudioCapabilities audioCapabilities;
    private AdHolidayDataFactory mAdHolidayDataFactory;
    private AdHoliday mAdHoliday;
    private boolean isPlaying;
    /**
     * Completion flags of the three loading tasks; replaced on every loadData call so a reload
     * starts with all flags cleared.
     */
    private VideoReady mVideoReady;
    private int numOfAdsViewed;
    /**
     * Last quarter progress reached, such as "75%", sent in the video summary.
     */
    private String segmentViewed;
    /**
     * Keeps AutoAdvanceActivity from being started twice.
     */
    private boolean autoAdvanceStared = false;
    private boolean isShownError;
    /**
     * True between onPause and onResume; a playback start while this is set pauses the player
     * again.
     */
    private boolean isPlayerBackgrounded;
    /**
     * Set when playback starts from a saved position greater than 0, so that the first playback
     * start sends a ComScore playback event.
     */
    private boolean isVideoBeingResumed;
    private boolean isVideoBuffered;
    private boolean isVideoScrubbed;
    private int videoScrubCount;
    private String exitReason;

    //Set once the activity is destroyed, so that a late callback doesn't start loading the stream
    private boolean isDestroyed;
    /**
     * Set when the cast device disconnects and cleared when it connects or local playback starts;
     * updateStreamProgress ignores player times while it is set.
     */
    private boolean isDisconnected = false;
    /**
     * Set once local playback ends; a later cast disconnect then closes the activity instead of
     * rebuilding the player.
     */
    private boolean hasVideoFinished;

    /**
     * Passes only a pid, preferring the full episode's pid and otherwise the promo video pid; ep
     * must not be null.
     */
    public static Intent newIntent(final Context con, final Episode ep) {
        Intent i = new Intent(con, VideoActivity.class);
        if (ep.getFullEpisodeData() != null) {
            i.putExtra(EXTRA_PID, ep.getFullEpisodeData().getPid());
        } else {
            i.putExtra(EXTRA_PID, ep.getPromoVideoPid());
        }
        return i;
    }

    /**
     * Passes the pid alone; loadData then requests the VideoData for it.
     */
    public static Intent newIntent(final Context con, final String pid) {
        Intent i = new Intent(con, VideoActivity.class);
        i.putExtra(EXTRA_PID, pid);
        return i;
    }

    /**
     * Sets no pid extra; findPidForEpisode falls back to the movie's pid.
     */
    public static Intent newIntent(final Context con, final Movie movie) {
        Intent i = new Intent(con, VideoActivity.class);
        i.putExtra(EXTRA_MOVIE, movie);
        return i;
    }

    /**
     * Stores the episode and video under the "URL" and "VIDEO" keys that loadData reads; with both
     * present loadData skips the VideoData request and starts authorization at once.
     */
    public static Intent newIntent(final Context con, final Episode ep, final VideoData video) {
        Intent i = new Intent(con, VideoActivity.class);
        i.putExtra("URL", ep);
        i.putExtra("VIDEO", video);
        return i;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, so this call has to stay ahead
        // of it.
        setWindowCharacteristics();
        setupDefaultCookie();
        setContentView(R.layout.activity_video);

        // Loads only on a fresh start, and only when the cast device isn't already playing this
        // pid; in that case onResume rebuilds the cast UI through initChromeCast instead.
        if (savedInstanceState == null && !ChromeCastController.getInstance().isChromecastPlayingVideo(findPidForChromecast())) {
            loadData();
        }

        mChromeCastVideoView = (ChromeCastVideoView) getFragmentManager().findFragmentById(R.id.chromeCastVideoView);
        // The cast overlay starts hidden and is shown only once cast playback is under way.
        getFragmentManager().beginTransaction().hide(mChromeCastVideoView).commit();

        ChromeCastController.getInstance().initialize(this);
    }

    /**
     * Installs the shared CookieManager as the process-wide CookieHandler whenever a different
     * handler is installed.
     */
    private void setupDefaultCookie() {
        CookieHandler currentHandler = CookieHandler.getDefault();
        if (currentHandler != defaultCookieManager) {
            CookieHandler.setDefault(defaultCookieManager);
        }
    }

    /**
     * Registered in onResume whenever a local player exists, and unregistered and dropped in
     * onPause; changes are reported to onAudioCapabilitiesChanged.
     */
    private void setAudioCapabilities() {
        audioCapabilitiesReceiver = new AudioCapabilitiesReceiver(getApplicationContext(), this);
        audioCapabilitiesReceiver.register();
    }

    private void setWindowCharacteristics() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Requires mVideoData, since the request is keyed by its guid; the provider id is empty when
     * no provider is signed in. Both the success and the failure callbacks mark the task finished,
     * and failure falls back to the default ad holiday, so a failed request never blocks playback.
     */
    private void loadAdHoliday() {
        mAdHolidayDataFactory = new AdHolidayDataFactory();
        Mvpd prov = AuthenticationManager.getInstance().getCurrentProvider();
        String mvpdId = "";
        if (prov != null) {
            mvpdId = prov.getId();
        }
        mAdHolidayDataFactory.getAdHoliday(mVideoData.getGuid(), mvpdId, new AdHolidayDataFactory.AdHolidayDataReceivedCallback() {
            @Override
            public void onAdHolidayDataReceived(final AdHolidayResponse adHolidayResponse) {
                mAdHoliday = adHolidayResponse.getAdHoliday();
                mVideoReady.adHolidayFinished = true;
                if (mVideoReady.isReady()) {
                    initUI();
                }
            }

            @Override
            public void onAdHolidayDataFailed(final VolleyError exception) {
                mAdHoliday = AdHoliday.createDefaultAdHoliday();
                mVideoReady.adHolidayFinished = true;
                if (mVideoReady.isReady()) {
                    initUI();
                }
            }
        });
    }

    /**
     * Starts loading, either from onCreate, after a successful sign-in, or on cast disconnect when
     * no video data exists. With both episode and video in the intent, authorization and the ad
     * holiday start at once; otherwise the VideoData is fetched by pid first and both start in its
     * callback. requestVideoDataNeededToPlay runs in parallel in either case. Whichever of the
     * three tasks finishes last triggers initUI.
     */
    private void loadData() {
        mVideoReady = new VideoReady();
        isLoadingData = true;
        Intent startingIntent = getIntent();
        mEpisode = startingIntent.getParcelableExtra("URL");
        mVideoData = startingIntent.getParcelableExtra("VIDEO");
        mMovie = startingIntent.getParcelableExtra(EXTRA_MOVIE);

        // Computed once before the branch because both the VideoData request and the needed-data
        // request use it.
        String pid = findPidForEpisode();

        if (mEpisode != null && mVideoData != null) {
            loadVideoData();
            loadAdHoliday();
        } else {
            requestDataFromThePlatformWithVideoPid(pid);
        }

        requestVideoDataNeededToPlay(pid);
    }

    /**
     * Precedence is the pid extra, then the episode's full-episode or promo pid, then the movie's
     * pid; returns null when none is present.
     */
    private String findPidForEpisode() {
        String pid = getIntent().getStringExtra(EXTRA_PID);
        if (pid == null && mEpisode != null) {
            pid = mEpisode.getFullEpisodeData() != null ? mEpisode.getFullEpisodeData().getPid() : mEpisode.getPromoVideoPid();
        } else if (pid == null && mMovie != null) {
            pid = mMovie.getPid();
        }
        return pid;
    }

    /**
     * Unlike findPidForEpisode, ignores the episode and movie extras and looks only at the pid
     * extra and the VideoData's pid; for a movie intent it returns null.
     */
    private String findPidForChromecast() {
        Intent startingIntent = getIntent();
        String pid = startingIntent.getStringExtra(EXTRA_PID);
        if (pid == null && startingIntent.hasExtra("VIDEO")) {
            VideoData videoData = startingIntent.getParcelableExtra("VIDEO");
            if (videoData != null) {
                pid = videoData.getPid();
            }
        }
        return pid;
    }

    /**
     * Requests the VideoData for the passed pid
     */
    private void requestDataFromThePlatformWithVideoPid(String pid) {
        // Success stores the VideoData and continues into loadVideoData and loadAdHoliday, which
        // both need it; failure shows the error panel.
        mDataFactory = new EpisodeDataFactory();
        mDataFactory.getEpisodeVideoData(pid, new EpisodeDataFactory.EpisodeVideoDataCallback() {
            @Override
            public void OnEpisodeVideoDataReceived(final VideoData videoData) {
                mVideoData = videoData;
                loadVideoData();
                loadAdHoliday();
            }

            @Override
            public void OnEpisodeVideoDataFailed(final Exception exception) {
                showVideoError();
            }
        });
    }

    /**
     * Overwrites the intent's episode and movie with the factory's result and stores the related
     * video used for auto-advance; completing it is one of the three VideoReady flags.
     */
    private void requestVideoDataNeededToPlay(final String pid) {
        mVideoDataFactory = new VideoDataFactory();
        mVideoDataFactory.loadNeededDataToPlay(pid, new VideoDataFactory.VideoDataFactoryCallback() {
            @Override
            public void onResponse(final Episode episode, final Movie movie, final RelatedVideo relatedVideo) {
                mEpisode = episode;
                mMovie = movie;
                mRelatedVideo = relatedVideo;
                mVideoReady.videoDataNeededFinished = true;
                if (mVideoReady.isReady()) {
                    initUI();
                }
            }
        });
    }

    /**
     * Chooses the authenticated or the public URL path by the video's isAuthRequired flag; with no
     * VideoData it shows the error panel.
     */
    private void loadVideoData() {
        if (mVideoData != null) {
            if (mVideoData.isAuthRequired()) {
                loadAuthVideo();
            } else {
                loadUnauthVideo();
            }
        } else {
            showVideoError();
        }
    }

    /**
     * The check runs on the UI thread; an authenticated user goes on to authorization, any other
     * result goes to the sign-in screen, and only on the first such result. onLoggedOut is
     * ignored.
     */
    private void loadAuthVideo() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AuthenticationManager.getInstance().isAuthenticated(new AuthenticationManager.AuthenticationCallback() {
                    @Override
                    public void onAuthenticated(final boolean isAuthenticated) {
                        if (isAuthenticated) {
                            authoriseCurrentVideoData();
                        } else {
                            initAuthRequiredUI();
                        }
                    }

                    @Override
                    public void onLoggedOut() {

                    }
                });
            }
        });
    }

    /**
     * Appends the manifest type and a random UUID with "?", so the public URL is expected to carry
     * no query yet; for example, "…/v" becomes "…/v?manifest=m3u&unused=" followed by a new UUID
     * on every call.
     */
    private void loadUnauthVideo() {
        mVideoData.setPublicUrl(mVideoData.getPublicUrl() + "?manifest=m3u&unused=" + UUID.randomUUID().toString());

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The flags are set on the UI thread, the same thread as the other VideoReady
                // callbacks, before checking whether all three tasks are done.
                canPlayContent = true;
                mVideoReady.authorizationFinished = true;
                if (mVideoReady.isReady()) {
                    initUI();
                }
            }
        });
    }


    /**
     * Called from initVideoPlayer to get the start position: looks up the saved position by the
     * episode's id, or the movie's id when there is no episode. It stores that position on
     * mVideoData and marks a resume when it is above 0; with neither item present it returns 0 and
     * changes nothing.
     */
    private Integer watchedPointForVideoData() {
        Integer watchedPosition = 0;
        if (mEpisode != null || mMovie != null) {

            String id;
            if (mEpisode != null) {
                id = mEpisode.getId();
            } else {
                id = mMovie.getId();
            }

            watchedPosition = findWatchedPositionForCurrentEpisode(id);
            mVideoData.setPosition(watchedPosition);

            isVideoBeingResumed = watchedPosition > 0;
        }
        return watchedPosition;
    }

    /**
     * Scans all recently watched items; if the id appears more than once, the last match wins, and
     * with no match the result is 0.
     */
    private Integer findWatchedPositionForCurrentEpisode(final String id) {
        ArrayList<ContentItem> recentlyWatcheds = RecentlyWatchedManager.getInstance().getContentItems();
        Integer position = 0;
        for (ContentItem contentItem : recentlyWatcheds) {
            if (contentItem.getId().equals(id)) {
                position = contentItem.getPosition();
            }
        }
        return position;
    }

    private void authoriseCurrentVideoData() {
        // On success, the token is URL-encoded and appended to the public URL with the manifest
        // type; Java always supports UTF-8, so the catch is not expected to run, and the video is
        // marked authorized either way.
        AuthenticationManager.getInstance().startAuthorisation(mVideoData.getTitle(), mVideoData.getGuid(), mVideoData.getRating(), mVideoData.getPublicUrl(), new AuthenticationManager.AuthorisationCallback() {
            @Override
            public void onAuthorisedWithToken(final String token, final String resourceId) {
                try {
                    mVideoData.setPublicUrl(mVideoData.getPublicUrl() + "?auth=" + URLEncoder.encode(token, "UTF-8") + "&manifest=m3u");

                    Timber.d("Authorised video url set");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        canPlayContent = true;
                        mVideoReady.authorizationFinished = true;
                        if (mVideoReady.isReady()) {
                            initUI();
                        }
                    }
                });
            }

            @Override
            public void onAuthorisedWithUrl(final String url) {

            }

            @Override
            public void onFailedAuthorisationWithError(final String error) {

                // Failure hides the spinner, records an error exit, and clears canPlayContent so
                // initUI builds nothing. The selected provider is then fetched to choose the
                // message.
                hideLoadingView();
                exitReason = ERROR_EXIT_REASON;
                isShownError = true;
                canPlayContent = false;
                final String errorMessage = error;

                AuthenticationManager.getInstance().getSelectedProvider(new AuthenticationManager.SelectedProviderCallback() {
                    @Override
                    public void onProviderSelected(final String userId, final Mvpd provider) {

                        MVPDProvider mvpdProvider = MVPDManager.getInstance().mvpdProviderWithMvpd(provider);

                        TextView errorMessageTextView = (TextView)findViewById(R.id.errorMessageTextView);

                        ViewGroup ageRestrictionPanel = (ViewGroup)findViewById(R.id.ageRestrictionPanel);
                        ageRestrictionPanel.setVisibility(View.VISIBLE);

                        Button okButton = (Button)findViewById(R.id.ageRestrictionOkButton);
                        final Button moreInfoButton = (Button)findViewById(R.id.moreInfoButton);

                        // The provider's own text is used only when it defines a parental-control
                        // message and the error mentions "parental control", ignoring case; an
                        // error that also mentions "network" gets the provider's network message.
                        // Any other error shows the generic not-authorized text, start-aligned at
                        // full width, with no more-info button.
                        if(mvpdProvider.getParentalControlErrorMessage() != null && errorMessage.toLowerCase().contains("parental control")) {
                            String error;
                            if(errorMessage.toLowerCase().contains("network")) {
                                error = mvpdProvider.getNetworkErrorMessage();
                            } else {
                                error = mvpdProvider.getParentalControlErrorMessage();
                            }

                            errorMessageTextView.setText(error);

                            // The more-info button opens the URL found in the error text in a
                            // WebViewActivity, and is hidden when no URL is found.
                            final String errorUrl = URLParamEncoder.extractUrl(errorMessage);
                            if (!TextUtils.isEmpty(errorUrl)) {
                                moreInfoButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(final View v) {
                                        startActivity(WebViewActivity.newIntent(VideoActivity.this, errorUrl));
                                    }
                                });
                            } else {
                                moreInfoButton.setVisibility(View.GONE);
                            }
                        } else {
                            errorMessageTextView.setGravity(Gravity.START);
                            errorMessageTextView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                            errorMessageTextView.setText(R.string.video_activity_error_not_authorized);
                            moreInfoButton.setVisibility(View.GONE);
                        }

                        // Dismissing the age restriction panel closes the player.
                        okButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(final View v) {
                                finish();
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * The flag is cleared after the first call, so only the first unauthenticated result opens
     * sign-in.
     */
    private void initAuthRequiredUI() {
        if (isFirstTimeSignIn) {
            signIn();
        }
        isFirstTimeSignIn = false;
    }

    /**
     * Request code 1 is the one onActivityResult handles; the requestor screen is set before the
     * sign-in screen opens.
     */
    private void signIn() {
        AuthenticationManager.getInstance().setRequestorScreen("Video");
        Intent intent = new Intent(this, SignInProviderActivity.class);
        startActivityForResult(intent, 1);
        GoogleAnalyticsManager.getInstance().sendLogInEvent("Video");
    }

    /**
     * Saves current video position, to the correspondent episode/extra that the video belongs to, into {@link RecentlyWatchedManager}
     */
    private void saveVideoPositionInRecentlyWatched() {
        // Saves only when there is a content item, a player, video data and some progress; a
        // player that never advanced leaves the saved position as it was.
        if ((mEpisode != null || mMovie != null) && mVideoPlayer != null && mVideoData != null && mVideoPlayer.getContentProgress() > 0) {

            int duration = mVideoPlayer.getMediaPlayerControl().getDuration();
            //The position is reset to 0 when the progress is within 2.5 seconds of the end or the duration is unknown
            int position = duration > 0 && mVideoPlayer.getContentProgress() < duration - 2500 ? (int) mVideoPlayer.getContentProgress() : 0;
            // With duration 600000 and progress 598000, 598000 is not below 597500, so 0 is saved;
            // with progress 300000, 300000 is saved. When both an episode and a movie are set,
            // both are saved.
            if (mEpisode != null) {
                mEpisode.setDuration(duration);
                mEpisode.setPosition(position);

                RecentlyWatchedManager.getInstance().saveContentItem(mEpisode);
            }
            if (mMovie != null) {
                mMovie.setDuration(duration);
                mMovie.setPosition(position);

                RecentlyWatchedManager.getInstance().saveContentItem(mMovie);
            }
        }
    }

    /**
     * Counts the view as an episode when mEpisode is set and otherwise as an extra, which includes
     * movies. It counts a completion when progress is within 2500 of the duration; for example,
     * duration 600000 needs progress of at least 597500. It returns early without a player or
     * media control.
     */
    private void trackSessionSummaryEvent() {
        if (mVideoPlayer == null || mVideoPlayer.getMediaPlayerControl() == null) {
            return;
        }

        long duration = mVideoPlayer.getMediaPlayerControl().getDuration();

        if (mEpisode != null) {
            LocalyticsManager.getInstance().increaseEpisodesViewedCount();

            if (mVideoPlayer.getContentProgress() >= duration - 2500L) {
                LocalyticsManager.getInstance().increaseEpisodesCompletedCount();
            }
        } else {
            LocalyticsManager.getInstance().increaseExtrasViewedCount();

            if (mVideoPlayer.getContentProgress() >= duration - 2500L) {
                LocalyticsManager.getInstance().increaseExtrasCompletedCount();
            }
        }
    }

    /**
     * Tracks the video summary event on Localytics
     */
    private void trackVideoEvent() {
        // A player exists only after initUI ran with video data, so mVideoData is non-null past
        // the early return. Subtitle state comes from the cast controller while connected,
        // otherwise from the controls fragment. The title goes in the episode slot when there is
        // an episode and in the extra slot otherwise. The last flag is true only for an episode
        // that ended without an error being shown.
        if (mVideoPlayer == null || mVideoPlayer.getMediaPlayerControl() == null) {
            return;
        }

        boolean isVideoEnded = mVideoPlayer.getContentProgress() >= mVideoPlayer.getMediaPlayerControl().getDuration() - 2500;
        boolean isSubtitlesOn = false;

        if (ChromeCastController.getInstance().isConnected()) {
            isSubtitlesOn = ChromeCastController.getInstance().hasSubtitleEnabled();
        } else if (mVideoPlayerControlsFragment != null) {
            isSubtitlesOn = mVideoPlayerControlsFragment.isSubtitlesOn();
        }

        LocalyticsManager.getInstance().trackVideoSummary(mVideoData.getPosition() > 0, mVideoData.getShow(), mEpisode != null ? mVideoData.getTitle() : null,
                mEpisode == null ? mVideoData.getTitle() : null, mVideoData.getPid(), numOfAdsViewed,
                mVideoData.getCurrentDaysDiff(), isSubtitlesOn, isVideoEnded,
                mVideoData.getVideoCategory(), segmentViewed, mVideoPlayer.getMediaPlayerControl().getDuration(), (int) mVideoPlayer.getContentProgress(),
                !mVideoPlayer.getMediaPlayerControl().isPlaying(), videoPauseCount, isVideoBuffered,
                isVideoScrubbed, videoScrubCount, isShownError, exitReason,
                false, isVideoEnded && !isShownError && mEpisode != null);
    }

    /**
     * Reached from the last VideoReady task, from audio capability changes and from cast
     * disconnect. It always clears isLoadingData, but builds the player only once per
     * isUIInitialised and only with playable video data. The stream is loaded before the player
     * because the player's constructor reads mStream.
     */
    private void initUI() {
        isLoadingData = false;
        if (mVideoData != null && !isUIInitialised && canPlayContent) {
            isUIInitialised = true;

            mVideoView = (ViewGroup) findViewById(R.id.videoPlayer);
            videoContainer = (VideoContainerView) findViewById(R.id.video_container);
            mAdText = (TextView) findViewById(R.id.adText);

            addTapViewWithListener();

            // A loading callback that lands after onDestroy must not build a stream or player.
            if(!isDestroyed) {
                loadMdialogStream();
                initVideoPlayer();
            }
        }
    }

    /**
     * Taps on the overlay view show or hide the player controls.
     */
    private void addTapViewWithListener() {
        final View tapView = findViewById(R.id.tapView);
        tapView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showHideSeekbar();
            }
        });
    }

    /**
     * Called once the stream has loaded; the player is paused first so initChromeCast can either
     * resume it locally or hand playback to the cast device.
     */
    private void initVideoDetails() {
        initControlsFragment();

        if (mVideoPlayer != null) {
            mVideoPlayer.pause();
        }
        initChromeCast();

        sendVideoEventToGA("VideoStart");
    }

    /**
     * The local controls are wired to the player's media control and to
     * videoPlayerControlsCallback only when no cast device is connected and both the fragment and
     * the player exist.
     */
    private void initControlsFragment() {
        if (!ChromeCastController.getInstance().isConnected()) {
            mVideoPlayerControlsFragment = (VideoPlayerControlsFragment) getFragmentManager().findFragmentById(R.id.mediaPlayerControl);

            if (mVideoPlayerControlsFragment != null && mVideoPlayer != null) {
                mVideoPlayerControlsFragment.setupChromecastButton();
                mVideoPlayerControlsFragment.setMediaPlayerControl(mVideoPlayer.getMediaPlayerControl());
                mVideoPlayerControlsFragment.setCallback(videoPlayerControlsCallback);
            }
        }
    }

    /**
     * While connected, the local view is hidden and the local player is always released at the
     * end. If the cast device isn't playing this pid, casting starts from the saved position;
     * otherwise the cast overlay is rebuilt to match the controller's current ad or video state.
     * While not connected, the local player simply starts playing.
     */
    private void initChromeCast() {
        if (ChromeCastController.getInstance().isConnected()) {
            if (mVideoView != null) {
                mVideoView.setVisibility(View.GONE);
            }

            if (!ChromeCastController.getInstance().isChromecastPlayingVideo(findPidForChromecast())) {
                showLoadingView();
                if (mChromeCastVideoView != null) {
                    mChromeCastVideoView.switchToLoadingMode();
                    // Reads the player's stream, so this must run before releaseVideoPlayer below;
                    // nothing starts when the cast view is missing.
                    ChromeCastController.getInstance().startVideo(mVideoData, mEpisode, mVideoData.getPosition(), mVideoPlayer.getStream(), getAdDecisioningData());
                }
            } else {
                setOverlayVideoInfoViewVisibility(true);

                mChromeCastVideoView.setAdCuePoints(ChromeCastController.getInstance().getCurrentAdCuePoints());

                hideLoadingView();
                mChromeCastVideoView.setVideoData(ChromeCastController.getInstance().getVideoDataCasting());
                if (ChromeCastController.getInstance().isAdPlaying()) {
                    isAdsInMode = true;
                    mChromeCastVideoView.switchToAdMode();
                } else {
                    isAdsInMode = false;
                    mChromeCastVideoView.switchToVideoMode();
                }
            }
            releaseVideoPlayer();
        } else if (mVideoPlayer != null) {
            mVideoPlayer.play();
            isPlaying = true;
        }
    }

    /**
     * Requires mStream from loadMdialogStream, since the subtitles URL and the stream are taken
     * from it. Any earlier player is released and its views cleared first. The default ad holiday
     * covers a failed or skipped request. The start point comes from the recently watched list.
     */
    private void initVideoPlayer() {
        releaseVideoPlayer();
        mVideoView.removeAllViews();
        String videoTitle = "title";
        if (mAdHoliday == null) {
            mAdHoliday = AdHoliday.createDefaultAdHoliday();
        }

        mVideoPlayer = new MDialogPlayer(this, (FrameLayout) mVideoView,
                watchedPointForVideoData(), mStream.getSubtitlesURL(), videoTitle, mStream, mAdHoliday.getAdHolidayDuration(),
                DevUtils.isDevAndShouldSkipAds(this));
        mVideoPlayer.setDelegate(videoPlayerCallback);
    }

    /**
     * Builds the map from the ad holiday, the video data and the signed-in provider, which is null
     * when no provider is signed in.
     */
    private HashMap<String, String> getAdDecisioningData() {
        Mvpd currentSignedMvpd = AuthenticationManager.getInstance().getCurrentProvider();
        return AdDecisioningData.buildAdDecissioningDataMap(mAdHoliday, mVideoData, currentSignedMvpd);
    }

    /**
     * Any earlier stream is destroyed before a new one is built. The asset key is the guid with
     * spaces written as %20, so "My Show" becomes "My%20Show"; a null guid falls back to the key
     * in resources. The stream comes from the application's shared session and draws its overlay
     * into videoContainer.
     */
    protected void loadMdialogStream() {
        if (mStream != null) {
            mStream.destroy();
        }
        AMCApplication amcApplication = (AMCApplication) getApplicationContext();
        HashMap<String, String> trackingData = new HashMap<String, String>();
        trackingData.put("BUSINESS_NAME", "Test");
        trackingData.put("APPLICATION_NAME", "Test-App");


        HashMap<String, String> addDecisionServerData = getAdDecisioningData();

        StreamContext context = new StreamContext();
        String assetKey = mVideoData.getGuid() != null ? mVideoData.getGuid().replaceAll(" ", "%20") : null;
        if (assetKey == null) {
            assetKey = getResources().getString(R.string.asset_key);
        }
        context.setAssetKey(assetKey);

        context.setTrackingData(trackingData);
        context.setAdDecisionServerData(addDecisionServerData);
        mSession = amcApplication.getSession();
        mStream = mSession.getStream(context);
        mStream.setOverlayContainerView(videoContainer);
    }

    /**
     * Shows or hides the {@link ChromeCastVideoView}
     */
    private void setOverlayVideoInfoViewVisibility(final boolean isVisible) {
        // Only a change of state produces a show or hide, and the view switches to loading mode as
        // it is shown. Any exception from commit, such as a commit after state is saved, is
        // ignored; nothing happens without the cast view.
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        ft.setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out);
        if (mChromeCastVideoView != null) {
            if (mChromeCastVideoView.isHidden() && isVisible) {
                mChromeCastVideoView.switchToLoadingMode();
                ft.show(mChromeCastVideoView);
            } else if (!mChromeCastVideoView.isHidden() && !isVisible) {
                ft.hide(mChromeCastVideoView);
            }

            try {
                ft.commit();
            } catch (Exception e) {

            }
        }
    }

    /**
     * Shows / hides the bottom area (video seekbar) of the video player based on its current state
     */
    private void showHideSeekbar() {
        if (mVideoPlayerControlsFragment != null) {
            mVideoPlayerControlsFragment.toggleVisibility();
        }
    }

    /**
     * Reports an ad start only while an ad is playing; a 30-second ad is sent as 30000. Content
     * playback is reported with the player's duration when no ad is in progress. A paused ad sends
     * nothing.
     */
    private void sendContentPlaybackEvent() {
        if (isAdsInMode && isPlaying) {
            ComScoreManager.contentAdStarted(mVideoData, currentAdDuration * ONE_SECOND);
        } else {
            if (!isAdsInMode && mVideoPlayer != null && mVideoPlayer.getMediaPlayerControl() != null) {
                int duration = mVideoPlayer.getMediaPlayerControl().getDuration();
                ComScoreManager.contentPlaybackStarted(mVideoData, duration);
            }
        }
    }

    /**
     * Converts whole minutes to "HH:MM:00"; for example, 75 gives "01:15:00", and 0 or less gives
     * an empty string.
     */
    private String formatTimestamp(final int timestampMins) {

        String timestamp = "";

        if (timestampMins > 0) {
            final String hourFormat = "%02d";
            final String minuteFormat = "%02d";
            final int hour = timestampMins / 60;
            final int minutes = (timestampMins % 60);

            timestamp = String.format(hourFormat, hour) + ":" + String.format(minuteFormat, minutes) + ":" + "00";
        }

        return timestamp;
    }

    /**
     * Turns the captions off and back on a second later while subtitles are on
     */
    private void fixSubtitleIssue() {
        // Does nothing during ads or when subtitles are off; the captions come back after
        // ONE_SECOND through subtitleHackRunnable, which checks both conditions again.
        if (mVideoPlayerControlsFragment != null) {
            if (mVideoPlayerControlsFragment.isSubtitlesOn() && !isAdsInMode) {
                mVideoPlayer.disableCaptions();
                subtitleHackHandler.postDelayed(subtitleHackRunnable, ONE_SECOND);
            }
        }
    }

    /**
     * Requires the controls fragment; captions return after an ad only if subtitles were left on.
     */
    private void enableSubtitleAfterAd() {
        if (mVideoPlayerControlsFragment.isSubtitlesOn()) {
            mVideoPlayer.enableCaptions();
        }
    }

    /**
     * Requires the controls fragment; captions are hidden while an ad plays if subtitles are on.
     */
    private void disableSubtitleBeforeAd() {
        if (mVideoPlayerControlsFragment.isSubtitlesOn()) {
            mVideoPlayer.disableCaptions();
        }
    }

    /**
     * Gives the controls fragment the stream built in loadMdialogStream.
     */
    private void setupStreamForCurrentFragment() {
        if (mVideoPlayerControlsFragment != null) {
            mVideoPlayerControlsFragment.setmStream(mStream);
        }
    }

    private void showVideoError() {
        // The error flags feed the video summary. The cast overlay stays up if the cast device is
        // playing anything. The close button ends the activity, and the local player is released.
        isShownError = true;
        exitReason = ERROR_EXIT_REASON;

        hideLoadingView();

        if (!ChromeCastController.getInstance().isChromecastPlayingAnyVideo()) {
            setOverlayVideoInfoViewVisibility(false);
        }

        TextView errorMessageTextView = (TextView) findViewById(R.id.errorMessageText);
        ViewGroup errorMsgPanel = (ViewGroup) findViewById(R.id.errorMsgPanel);
        errorMsgPanel.setVisibility(View.VISIBLE);
        errorMessageTextView.setVisibility(View.VISIBLE);
        errorMessageTextView.setText(R.string.video_activity_error_cannot_play);

        Button closeButton = (Button) findViewById(R.id.closeButton);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                finish();
            }
        });

        releaseVideoPlayer();
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Code 1 comes from signIn; a successful sign-in reloads everything with a fresh
        // VideoReady, and any other result closes the player.
        switch (requestCode) {
            case 1:
                if (resultCode == RESULT_OK) {
                    loadData();
                } else {
                    finish();
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Event bus registration here, undone in onPause, limits getMessage to the time the
        // activity is in the foreground.
        AMCApplication.EVENT_BUS.register(this);
        ChromeCastController.getInstance().setSessionListener();

        isPlayerBackgrounded = false;

        LocalyticsManager.getInstance().openSession();
        LocalyticsManager.getInstance().tagScreen("Video Player");

        // Without a cast device, an existing player reloads the Nielsen metadata, resumes if it
        // was playing, hides the cast overlay and registers for audio changes. With no player and
        // no load in progress the activity closes. While connected, the cast UI is rebuilt only if
        // this pid is the one casting.
        if (!ChromeCastController.getInstance().isConnected()) {
            if (mVideoPlayer != null && mVideoPlayer.getMediaPlayerControl() != null) {
                startTrackVideoNielsen();
                if (isPlaying) {
                    mVideoPlayer.resume();
                    sendContentPlaybackEvent();
                }
                setOverlayVideoInfoViewVisibility(false);
                setAudioCapabilities();
            } else if (!isLoadingData) {
                finish();
            }
        } else if (ChromeCastController.getInstance().isChromecastPlayingVideo(findPidForChromecast())) {
            initChromeCast();
        }

        comScore.onEnterForeground();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onPause() {
        // Mirrors onResume: events stop, the player pauses, the position is saved, tracking stops,
        // the screen may sleep again, and the audio receiver is dropped.
        super.onPause();

        AMCApplication.EVENT_BUS.unregister(this);
        ChromeCastController.getInstance().setIsVideoForegrounded(false);

        isPlayerBackgrounded = true;

        if (mVideoPlayer != null) {
            mVideoPlayer.pause();
            Timber.d("onPause video");
            NielsenManager.getInstance().stop();
        }

        saveVideoPositionInRecentlyWatched();

        ComScoreManager.stopped();
        comScore.onExitForeground();

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        if (audioCapabilitiesReceiver != null) {
            audioCapabilitiesReceiver.unregister();
            audioCapabilitiesReceiver = null;
        }

        ChromeCastController.getInstance().releaseSessionListener();
    }

    @Override
    protected void onDestroy() {
        // The summaries read the player's progress and duration, so they run before
        // releaseActivity. After onBackPressed the player is already gone and both return at once,
        // so the summary is sent only once.
        trackSessionSummaryEvent();
        trackVideoEvent();
        LocalyticsManager.getInstance().closeSession();

        super.onDestroy();

        // Set before releasing so that loading callbacks still in flight no longer reach
        // loadMdialogStream.
        isDestroyed = true;
        releaseActivity();
        isPlaying = false;
    }

    @Override
    public void onAudioCapabilitiesChanged(final AudioCapabilities audioCapabilities) {
        // Rebuilds only when there is no player or the capabilities differ. initUI still builds
        // nothing once isUIInitialised is set, so a change after the player exists does not
        // replace it.
        if (!isDestroyed) {
            boolean audiCapsChanged = !audioCapabilities.equals(this.audioCapabilities);
            if (mVideoPlayer == null || audiCapsChanged) {
                this.audioCapabilities = audioCapabilities;
                initUI();
            }
        }
    }

    /**
     * Sends a event to GA
     *
     * @param action - Name of the event.
     */
    private void sendVideoEventToGA(String action) {
        // The category is "video | " plus the lower-cased video category, and the label is the pid
        // and the cleaned title joined by " | "; nothing is sent without video data.
        if (mVideoData != null) {
            String mVideoString = DisplayUtils.regExForGA(mVideoData.getTitle());
            GoogleAnalyticsManager.getInstance().sendVideoEvent("video | " + mVideoData.getVideoCategory().toLowerCase(), mVideoData.getPid() + " | " + mVideoString, action);
        }
    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // The same margins from resources are applied in every orientation.
        if (mVideoPlayerControlsFragment != null) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mVideoPlayerControlsFragment.getView().getLayoutParams();
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            }
            lp.setMarginStart((int) getResources().getDimension(R.dimen.video_player_control_fragment_margin));
            lp.setMarginEnd((int) getResources().getDimension(R.dimen.video_player_control_fragment_margin));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // Marks the exit as cancelled for the summary events sent here, before the player is
        // released.
        exitReason = CANCELLED_EXIT_REASON;
        // The position is saved and both summaries are sent while the player still exists; the
        // release that follows leaves onDestroy nothing to report.
        saveVideoPositionInRecentlyWatched();
        trackSessionSummaryEvent();
        trackVideoEvent();
        releaseActivity();
        NielsenManager.getInstance().stop();
        NielsenManager.getInstance().end();
        finish();
    }

    /**
     * Releases the {@link MDialogPlayer}
     */
    private void releaseVideoPlayer() {
        // Repeated calls are no-ops once the field is null; ComScore is stopped and its pid reset
        // with each release.
        if (mVideoPlayer != null) {
            mVideoPlayer.release();
            mVideoPlayer = null;
            Timber.d("videoplayer destroyed");

            ComScoreManager.stopped();
            ComScoreManager.resetPID();
        }
    }

    /**
     * Method that contains all releases for a complete destroy of the activity
     */
    private void releaseActivity() {
        // Each step checks for null and clears its fields, so the second run after a back press
        // does nothing more.
        releaseVideoPlayer();
        Timber.i("release video player");

        releasePlayerControl();
        Timber.i("release player controls");

        releaseSubtitleHack();
        Timber.i("release subtitle huck");

        stopSearchAdLabelPosition();
        Timber.i("release ad label position");

        releaseVideoViews();
        Timber.i("release video views");

        releaseMDialog();
        Timber.i("release mDialog");

        releaseListeners();
        Timber.i("release listeners");
    }

    private void releaseListeners() {
        // Each factory that was created cancels its pending requests and is dropped.
        if (mDataFactory != null) {
            mDataFactory.cancelRequests();
            mDataFactory = null;
            Timber.d("data factory destroyed");
        }

        if (mVideoDataFactory != null) {
            mVideoDataFactory.cancelRequests();
            mVideoDataFactory = null;
            Timber.d("video data factory destroyed");
        }

        if (mAdHolidayDataFactory != null) {
            mAdHolidayDataFactory.cancelRequest();
            mAdHolidayDataFactory = null;
            Timber.d("ad holiday factory destroyed");
        }
    }

    private void releaseMDialog() {
        // The stream is destroyed, but the session belongs to the application and is only
        // dereferenced here.
        if (mStream != null) {
            mStream.destroy();
            mStream = null;
        }

        if (mSession != null) {
            mSession = null;
        }
    }

    private void releaseVideoViews() {
        videoContainer = null;
        mChromeCastVideoView = null;
    }

    private void releaseSubtitleHack() {
        // Removes a pending caption re-enable before dropping the handler.
        if (subtitleHackHandler != null) {
            subtitleHackHandler.removeCallbacks(subtitleHackRunnable);

            subtitleHackHandler = null;
            subtitleHackRunnable = null;
        }
    }

    private void releasePlayerControl() {
        // Releases the controls fragment and drops both callback fields.
        if (mVideoPlayerControlsFragment != null) {
            mVideoPlayerControlsFragment.release();
            mVideoPlayerControlsFragment = null;
        }

        videoPlayerControlsCallback = null;
        videoPlayerCallback = null;
    }

    /**
     * Otto delivers events only between onResume and onPause. AdStarted, AdFinished, Error, Play
     * and Pause hide the spinner; every other type shows it, so a Connected event leaves it up
     * until later events hide it.
     */
    @Subscribe
    public void getMessage(ChromecastEvent event) {
        if (event.eventType != ChromecastEventType.AdStarted && event.eventType != ChromecastEventType.AdFinished
                && event.eventType != ChromecastEventType.Error && event.eventType != ChromecastEventType.Play
                && event.eventType != ChromecastEventType.Pause) {
            showLoadingView();
        } else {
            hideLoadingView();
        }

        switch (event.eventType) {
            // Local playback pauses as soon as a cast device is chosen.
            case Selected:
                if (mVideoPlayer != null) {
                    mVideoPlayer.pause();
                }
                break;
            // Casting continues from the local player's content progress with the same stream and
            // ad data. The local player is released afterwards because startVideo reads its stream
            // first. Nothing happens without video data, a player and a stream.
            case Connected:
                isDisconnected = false;
                if (mVideoData != null && mVideoPlayer != null && mStream != null) {
                    ChromeCastController.getInstance().startVideo(mVideoData, mEpisode, (int) mVideoPlayer.getContentProgress(), mVideoPlayer.getStream(), getAdDecisioningData());
                    if (mVideoPlayerControlsFragment != null) {
                        mVideoPlayerControlsFragment.setControlsToVideoMode();
                    }
                    mChromeCastVideoView.switchToLoadingMode();
                    if (mVideoPlayer != null) {
                        releaseVideoPlayer();
                    }
                }
                break;
            // After local playback has ended, a disconnect just closes the player. Otherwise the
            // local ad overlay is cleared, the cast position is kept for the next local playback
            // start, and the player is rebuilt through initUI, or the data is reloaded if none
            // exists.
            case Disconnected:
                if(hasVideoFinished) {
                    finish();
                    break;
                }

                if (!isAdsInMode && videoContainer != null && mAdText != null) {
                    Button responsibilityButton = null;
                    // The last Button child in the overlay container is the one hidden.
                    for (int i = 0; i < videoContainer.getChildCount(); i++) {
                        if (videoContainer.getChildAt(i) instanceof Button) {
                            responsibilityButton = (Button) videoContainer.getChildAt(i);
                        }
                    }
                    if (responsibilityButton != null) {
                        responsibilityButton.setVisibility(View.INVISIBLE);
                    }
                    stopSearchAdLabelPosition();
                    isAdsInMode = false;
                    mAdText.setVisibility(View.GONE);
                }

                // Consumed in onVideoPlaybackStarted, which seeks there and clamps negative values
                // to 0.
                timeElapsedInChromecast = new Long((long) event.data);
                // Cleared so initUI builds a new stream and player.
                isUIInitialised = false;
                isDisconnected = true;

                if (mVideoData != null) {
                    initUI();
                } else {
                    loadData();
                }

                getFragmentManager().beginTransaction().hide(mChromeCastVideoView).commit();
                if (mVideoView != null) {
                    mVideoView.setVisibility(View.VISIBLE);
                }
                break;
            // The event data carries the ad progress for the controls; the play or pause button
            // follows the controller's paused state.
            case AdStarted:
                isAdsInMode = true;
                if (mVideoPlayerControlsFragment != null) {
                    mVideoPlayerControlsFragment.setControlsToAdsMode();
                    mVideoPlayerControlsFragment.setAdProgress((int) event.data);
                }
                mChromeCastVideoView.switchToAdMode();
                if (ChromeCastController.getInstance().isPaused()) {
                    mChromeCastVideoView.displayPlayButton();
                } else {
                    mChromeCastVideoView.displayPauseButton();
                }
                break;
            case StreamLoaded:
                mChromeCastVideoView.switchToVideoMode();
                mChromeCastVideoView.enableScrubber();
                mChromeCastVideoView.displayPauseButton();
                break;
            // While the cast device is playing, the break nearest before the event's time is
            // marked watched, so the unwatched-break search in findNewSeekPositionIfNeeded skips
            // it during later local scrubbing.
            case AdFinished:
                isAdsInMode = false;

                if (ChromeCastController.getInstance().isPlaying()) {
                    mChromeCastVideoView.switchToVideoMode();
                    mChromeCastVideoView.setAdCuePoints(ChromeCastController.getInstance().getCurrentAdCuePoints());
                    if (mVideoPlayerControlsFragment != null) {
                        mVideoPlayerControlsFragment.setControlsToVideoMode();
                    }

                    Integer endAdBreakTime = (int) event.data;
                    AdBreak ab = mStream != null ? mStream.getNearestPreviousAdBreak(endAdBreakTime) : null;

                    if (ab != null) {
                        ab.setUnwatched(false);
                    }
                }

                break;
            case AdBreaksLoaded:
                mChromeCastVideoView.setAdCuePoints(ChromeCastController.getInstance().getCurrentAdCuePoints());
                break;
            // The subtitle button appears only for items that are not extras.
            case ContentStarted:
                setOverlayVideoInfoViewVisibility(true);
                mChromeCastVideoView.setAdCuePoints(ChromeCastController.getInstance().getCurrentAdCuePoints());
                mChromeCastVideoView.displayPauseButton();
                mChromeCastVideoView.enableScrubber();
                mChromeCastVideoView.switchToVideoMode();
                mChromeCastVideoView.setVideoData(ChromeCastController.getInstance().getVideoDataCasting());

                if (mVideoData != null && !mVideoData.isExtra()) {
                    mChromeCastVideoView.showSubtitleButton();
                }
                break;
            // Auto-advance, if any, starts before the player closes.
            case ContentFinished:
                goToAutoAdvanceIfNeeded();
                finish();
                break;
            case Error:
                showVideoError();
                break;
            case Play:
                mChromeCastVideoView.displayPauseButton();
                break;
            case Pause:
                mChromeCastVideoView.displayPlayButton();
                break;
        }
    }

    @Override
    public void showLoadingView() {
        // The spinner is looked up on first use; showLoadingView and hideLoadingView implement
        // Loadable.
        if (mProgressBar == null) {
            mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        }
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLoadingView() {
        if (mProgressBar == null) {
            mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
        }
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Needs a related video. The flag keeps the cast ContentFinished event and a local playback
     * end from both opening AutoAdvanceActivity.
     */
    private void goToAutoAdvanceIfNeeded() {
        if (mRelatedVideo != null && !autoAdvanceStared) {
            autoAdvanceStared = true;
            startActivity(AutoAdvanceActivity.newIntent(VideoActivity.this, mRelatedVideo, mVideoData.getDefaultThumbnailUrl()));
        }
    }

    private void startTrackVideoNielsen() {
        // Needs a player, a stream and a media control. Content playback loads the video metadata
        // along with whether the stream has ads.
        if (mVideoPlayer != null && mStream != null && mVideoPlayer.getMediaPlayerControl() != null) {
            if (isAdsInMode) {
                // The player's duration already includes the ads; it is passed on in seconds.
                NielsenManager.getInstance().loadAdBreakMetaData(mStream.getAdBreaks(), mVideoPlayer.getMediaPlayerControl().getDuration() / ONE_SECOND);
            } else {
                NielsenManager.getInstance().loadVideoMetaData(mVideoData, NielsenManager.getInstance().hasAds(mStream));
            }
        }
    }

    /**
     * Creates the loop only once per start. Every 300 ms while playing, the ad label is moved to
     * sit left of the last Button in the overlay container, or left of the screen's right edge if
     * there is none. For example, a button at x 1500, a label width 200 and a margin 16 give x
     * 1284. The loop keeps rescheduling until stopSearchAdLabelPosition.
     */
    public void startSearchAdLabelPosition() {
        if (mAdLabelHandler == null) {
            mAdLabelHandler = new Handler();

            mAdLabelRunnable = new Runnable() {
                @Override
                public void run() {

                    if (isPlaying && videoContainer != null) {
                        Button learnMoreButton = null;
                        for (int i = 0; i < videoContainer.getChildCount(); i++) {
                            if (videoContainer.getChildAt(i) instanceof Button) {
                                learnMoreButton = (Button) videoContainer.getChildAt(i);
                            }
                        }

                        int marginRight = getResources().getDimensionPixelSize(R.dimen.video_activity_ad_margin_right);
                        if (learnMoreButton != null) {
                            mAdText.setX(learnMoreButton.getX() - mAdText.getWidth() - marginRight);
                        } else {
                            mAdText.setX(DisplayUtils.getScreenWidth(getApplicationContext()) - mAdText.getWidth() - marginRight);
                        }
                    }
                    mAdLabelHandler.postDelayed(this, 300);
                }
            };

            mAdLabelHandler.postDelayed(mAdLabelRunnable, 300);
        }
    }

    public void stopSearchAdLabelPosition() {
        // Drops the handler so the next start creates a fresh loop.
        if (mAdLabelHandler != null) {
            mAdLabelHandler.removeCallbacks(mAdLabelRunnable);

            mAdLabelHandler = null;
            mAdLabelRunnable = null;
        }
    }

    /**
     * Each loading task sets its own flag once, in any order, and the task that sets the last one
     * sees isReady return true and calls initUI. For example, if authorization ends first, the ad
     * holiday second and the needed data last, only the third check passes.
     */
    private static class VideoReady {
        private boolean videoDataNeededFinished = false;
        private boolean adHolidayFinished = false;
        private boolean authorizationFinished = false;

        public boolean isReady() {
            return videoDataNeededFinished && adHolidayFinished && authorizationFinished;
        }
    }

    /**
     * Created with the activity, so it posts to the main thread; fixSubtitleIssue posts to it and
     * releaseSubtitleHack clears it.
     */
    private Handler subtitleHackHandler = new Handler();
    /**
     * Runs one second after fixSubtitleIssue and restores captions only if subtitles are still on
     * and no ad has begun.
     */
    private Runnable subtitleHackRunnable = new Runnable() {
        @Override
        public void run() {
            if (mVideoPlayerControlsFragment.isSubtitlesOn() && !isAdsInMode) {
                mVideoPlayer.enableCaptions();
            }
        }
    };

    /**
     * Receives user actions from the controls fragment: subtitle toggles, play, pause and scrubs,
     * plus the player progress events it relays.
     */
    private VideoPlayerControlsFragment.VideoPlayerControlsCallback videoPlayerControlsCallback = new VideoPlayerControlsFragment.VideoPlayerControlsCallback() {
        @Override
        public void onSubtitlesEnabled() {
            // Ignored during ads and without a player.
            if (!isAdsInMode && mVideoPlayer != null) {
                //Captions are toggled on, off and on again
                mVideoPlayer.enableCaptions();
                mVideoPlayer.disableCaptions();
                mVideoPlayer.enableCaptions();
            }
        }

        @Override
        public void onSubtitlesDisabled() {
            // Ignored during ads.
            if (!isAdsInMode) {
                mVideoPlayer.disableCaptions();
            }
        }

        @Override
        public void onPause() {
            // A pause ends the scrub state. ComScore stops only for content, while the pause count
            // and the Nielsen stop apply to ads too.
            isPlaying = false;
            isVideoScrubbed = false;
            if (!isAdsInMode) {
                ComScoreManager.stopped();
            }

            videoPauseCount++;

            NielsenManager.getInstance().stop();
        }

        @Override
        public void onStart() {
            // Nielsen metadata loads before the playing flag is set. ComScore hears of the start
            // for content, and for an ad that began while paused, whose flag is cleared here.
            startTrackVideoNielsen();
            isPlaying = true;

            if (!isAdsInMode || isAdsPausedAfterScrub) {
                isAdsPausedAfterScrub = false;
                sendContentPlaybackEvent();
            }

            sendVideoEventToGA("OnPlayButtonClicked");
        }

        @Override
        public void onVideoScrubbed(final float position) {
            // The position is in content milliseconds: it is cut to whole seconds, mapped to
            // stream time that includes ads, and scaled back. For example, 125400 becomes 125, and
            // if the stream maps that to 155 the target is 155000. An unwatched ad break in the
            // way may then replace the target. Google Analytics receives the original position.
            videoScrubCount++;
            isVideoScrubbed = true;

            int positionWithAds = mStream.getStreamTimeWithAds((int) (position / ONE_SECOND)) * ONE_SECOND;
            int newSeekPosition = findNewSeekPositionIfNeeded(positionWithAds);
            mVideoPlayer.seekMediaPlayerToPosition(newSeekPosition);

            sendGAMediaSeekEventWithProgress(position);

            fixSubtitleIssue();
        }

        // Returns 0 when there is no stream. Otherwise an unwatched break between the current
        // point and the target sends playback to that break's start, unless both points already
        // lie past its end marker of start plus duration plus one second. For example, a break at
        // 600 s lasting 30 s has its marker at 631000. A scrub from 500000 to 700000 lands at
        // 600000 and tells the player 700000 was requested.
        private int findNewSeekPositionIfNeeded(float position) {
            float newPosition = 0;
            if (mStream != null) {
                newPosition = position;
                AdBreak nearestPreviousAdBreak = findNearestUnwatchedAdBreak((int) newPosition / ONE_SECOND);

                if (nearestPreviousAdBreak != null && nearestPreviousAdBreak.isUnwatched()) {
                    float startTime = nearestPreviousAdBreak.getStartTime() * ONE_SECOND;
                    float duration = nearestPreviousAdBreak.getDuration() + 1;
                    float endOfAdMarker = (duration * ONE_SECOND) + startTime;
                    int currentVideoPosition = mVideoPlayer.getMediaPlayerControl().getCurrentPosition();

                    Boolean backwardScrub = currentVideoPosition > endOfAdMarker && position > endOfAdMarker;
                    if (!backwardScrub) {
                        newPosition = nearestPreviousAdBreak.getStartTime() * ONE_SECOND;
                        mVideoPlayer.positionHasBeenScrubbed((int) position);
                    }
                }
            }
            return (int) newPosition;
        }

        // Compares whole seconds: a target before the current point searches forward through the
        // list for the break, and any other target searches backward.
        private AdBreak findNearestUnwatchedAdBreak(int position) {
            AdBreak nearestAdBreak = null;
            int currentPlayPointer = mVideoPlayer.getMediaPlayerControl().getCurrentPosition() / ONE_SECOND;
            Boolean backwardScrub = currentPlayPointer > position;

            if (backwardScrub) {
                nearestAdBreak = findNearestNextUnwatchedAdBreak(position, currentPlayPointer);
            } else {
                nearestAdBreak = findNearestPreviousUnwatchedAdBreak(position, currentPlayPointer);
            }
            return nearestAdBreak;
        }

        // Returns the first break in list order whose start lies strictly between the target and
        // the current point and is still unwatched; otherwise null.
        private AdBreak findNearestNextUnwatchedAdBreak(int position, int currentPlayPointer) {
            ArrayList<AdBreak> adBreaks = mStream.getAdBreaks();
            if (adBreaks != null && !adBreaks.isEmpty()) {
                for (AdBreak adBreak : adBreaks) {
                    if (adBreak.getStartTime() > position
                            && adBreak.getStartTime() < currentPlayPointer
                            && adBreak.isUnwatched()) {
                        return adBreak;
                    }
                }
            }
            return null;
        }

        // Walks the list from its end and returns the first unwatched break whose start lies
        // strictly between the current point and the target; otherwise null.
        private AdBreak findNearestPreviousUnwatchedAdBreak(int position, int currentPlayPointer) {
            ArrayList<AdBreak> adBreaks = mStream.getAdBreaks();
            if (adBreaks != null && !adBreaks.isEmpty()) {
                for (int i = adBreaks.size() - 1; i >= 0; i--) {
                    if (adBreaks.get(i).getStartTime() > currentPlayPointer
                            && adBreaks.get(i).getStartTime() < position
                            && adBreaks.get(i).isUnwatched()) {
                        return adBreaks.get(i);
                    }
                }
            }
            return null;
        }

        // The category is lower-cased with spaces turned to underscores, and the action carries
        // the seek time as formatted by DisplayUtils.
        private void sendGAMediaSeekEventWithProgress(final float seekPosition) {
            String mVideoString = "";
            if (mVideoData != null) {
                mVideoString = DisplayUtils.regExForGA(mVideoData.getTitle());
            }

            String mTimeString = DisplayUtils.videoPositionToTime(seekPosition);
            GoogleAnalyticsManager.getInstance().sendVideoEvent("video | " + mVideoData.getVideoCategory().toLowerCase().replaceAll(" ", "_"), mVideoData.getPid() + " | " + mVideoString,
                    "OnMediaSeek" + " | " + mTimeString);
        }

        // Ignored while a cast disconnect is pending. Positive times go to the stream. During
        // content playback the time is mapped to content seconds; a content time of 0 reloads the
        // Nielsen metadata before the playhead is set.
        @Override
        public void updateStreamProgress(final int currentTime) {
            if (!isDisconnected) {
                if (currentTime > 0) {
                    mStream.playerTimeUpdated(currentTime);
                }
                if (isPlaying && !isAdsInMode) {
                    int streamTimeWithoutAds = mStream.getStreamTimeWithoutAds(currentTime / ONE_SECOND);
                    if (streamTimeWithoutAds == 0) {
                        startTrackVideoNielsen();
                    }

                    NielsenManager.getInstance().setContentPlayHeadPosition(streamTimeWithoutAds);
                }
            }
        }

        @Override
        public void onVideoOneMinuteReached(final int timestampMins) {

            // Only items that are not extras report minute progress; for example, 5 minutes is
            // sent as "00:05:00".
            if (!mVideoData.isExtra()) {

                if (mVideoData != null) {
                    String mVideoString = DisplayUtils.regExForGA(mVideoData.getTitle());
                    String timestampFormat = formatTimestamp(timestampMins);
                    GoogleAnalyticsManager.getInstance().sendVideoEvent("video | " + mVideoData.getVideoCategory().toLowerCase().replaceAll(" ", "_"), mVideoData.getPid() + " | " + mVideoString,
                            "OnMediaMinuteProgress", timestampFormat, mVideoData, mEpisode != null ? mEpisode.getTitle() : null);
                }
            }
        }

        @Override
        public void onVideoProgressQuarterReached(final int progressPercent) {
            // The percentage is also kept for the summary; for example, 75 becomes "75%".
            if (mVideoData != null) {
                String mVideoString = DisplayUtils.regExForGA(mVideoData.getTitle());
                GoogleAnalyticsManager.getInstance().sendVideoEvent("video | " + mVideoData.getVideoCategory().toLowerCase().replaceAll(" ", "_"),
                        mVideoData.getPid() + " | " + mVideoString, "OnMediaProgress | " + progressPercent);
                segmentViewed = progressPercent + "%";
            }
        }
    };

    /**
     * Receives playback, ad, buffering and error events from the MDialogPlayer, set on it in
     * initVideoPlayer.
     */
    private MDialogPlayer.MDialogPlayerDelegate videoPlayerCallback = new MDialogPlayer.MDialogPlayerDelegate() {

        @Override
        public void onAdPlaybackStarted(AdBreak adBreak) {

            // ComScore is stopped while isPlaying still reflects content playback, and ad mode is
            // set before sendContentPlaybackEvent so that it reports an ad start.
            startSearchAdLabelPosition();
            sendStopComscoreEventIfNeeded();

            isAdsInMode = true;
            // A paused ad is remembered so the next onStart still sends a playback event.
            isAdsPausedAfterScrub = !isPlaying;

            mAdText.setVisibility(View.VISIBLE);
            mVideoPlayerControlsFragment.setControlsToAdsMode();

            currentAdDuration = adBreak.getDuration();

            sendContentPlaybackEvent();
            sendVideoEventToGA("adEvent.adStart");

            disableSubtitleBeforeAd();

            // Nielsen switches to the ad break; if the player is buffering, onVideoPlaybackStarted
            // loads the metadata instead of this call.
            NielsenManager.getInstance().stop();
            NielsenManager.getInstance().setAdBreak(adBreak);

            if (!isVideoBuffered) {
                startTrackVideoNielsen();
            }
        }

        // ComScore content tracking stops only when the ad comes after the first 10 seconds of
        // playback; a pre-roll at 0 ms sends no stop.
        private void sendStopComscoreEventIfNeeded() {
            int videoPosition = mVideoPlayer.getMediaPlayerControl().getCurrentPosition();
            if (videoPosition / ONE_SECOND > 10 && isPlaying) {
                ComScoreManager.stopped();
            }
        }

        @Override
        public void onAdPlaybackEnded(final float newPosition) {

            // Ad mode is cleared before sendContentPlaybackEvent so that it reports content. The
            // player seeks to the position handed over with the ad's end. Captions are restored,
            // and Nielsen drops the ad break.
            stopSearchAdLabelPosition();

            isAdsInMode = false;
            ComScoreManager.stopped();

            numOfAdsViewed++;
            mAdText.setVisibility(View.GONE);

            seekVideoToScrubPotionBeforeAdIfNeeded(newPosition);

            mVideoPlayerControlsFragment.setControlsToVideoMode();

            sendVideoEventToGA("adEvent.adComplete");
            sendContentPlaybackEvent();
            enableSubtitleAfterAd();
            fixSubtitleIssue();

            NielsenManager.getInstance().stop();
            NielsenManager.getInstance().resetAdBreak();
        }

        private void seekVideoToScrubPotionBeforeAdIfNeeded(float newPosition) {
            // Seeks unconditionally to the position given.
            mVideoPlayer.seekMediaPlayerToPosition(newPosition);
        }

        @Override
        public void onVideoBuffering() {
            // Ignored once an error is shown; the buffered flag feeds the summary and lets the
            // next playback start reload the Nielsen metadata.
            if(!isShownError) {
                showLoadingView();
                isVideoBuffered = true;
                NielsenManager.getInstance().stop();
            }
        }

        @Override
        public void onVideoPlaybackStarted() {
            // A start that lands while backgrounded is paused at once. ComScore tags only content.
            // A resume from a saved position is reported once. Nielsen restarts after buffering,
            // and the flag is cleared.
            hideLoadingView();
            isDisconnected = false;
            if (isPlayerBackgrounded && mVideoPlayer != null) {
                mVideoPlayer.pause();
            }

            if (!isAdsInMode) {
                ComScoreManager.newStreamingTag(mVideoData.getPid());
            }

            if (isPlaying && !isPlayerBackgrounded && !isVideoScrubbed && !isAdsInMode) {
                startTrackVideoNielsen();
            }
            if (isVideoBeingResumed) {
                isVideoBeingResumed = false;
                sendContentPlaybackEvent();
            }
            if ((isPlaying) || (!isPlaying && isVideoScrubbed)) {
                fixSubtitleIssue();
            }
            if (isVideoBuffered && isPlaying) {
                startTrackVideoNielsen();
                isVideoBuffered = false;
            }

            // After a cast disconnect, playback seeks once to the cast device's position, clamped
            // at 0, and waits paused, with the controls set to match.
            if (timeElapsedInChromecast != null) {
                mVideoPlayer.seekMediaPlayerToPosition(timeElapsedInChromecast < 0 ? 0 : timeElapsedInChromecast);
                mVideoPlayer.pause();
                if (mVideoPlayerControlsFragment != null) {
                    mVideoPlayerControlsFragment.setPauseButton();
                }
                timeElapsedInChromecast = null;
            }
        }

        @Override
        public void onVideoPlaybackEnded() {
            // The flag stops repeated end callbacks from sending the end events or starting
            // auto-advance again.
            exitReason = "Ended";

            if(!hasVideoFinished) {
                goToAutoAdvanceIfNeeded();
                NielsenManager.getInstance().stop();
                NielsenManager.getInstance().end();
                sendVideoEventToGA("VideoEnd");

                hasVideoFinished = true;
                finish();
            }
        }

        @Override
        public void onVideoResumed() {
            // A resume counts as a new playback start for ComScore and Nielsen.
            sendContentPlaybackEvent();
            startTrackVideoNielsen();
        }

        @Override
        public void onStreamLoaded() {
            // Only once the stream has loaded are the controls and casting set up and the stream
            // handed to the controls.
            initVideoDetails();
            setupStreamForCurrentFragment();

            NielsenManager.getInstance().play(mVideoData);
        }

        @Override
        public void onAdProgress(int secondsRemaining) {

            if (mVideoPlayerControlsFragment != null) {
                mVideoPlayerControlsFragment.setAdProgress(secondsRemaining);
            }
            // The first tick of a break reports its full duration, such as 30 for a 30-second
            // break, which reloads the Nielsen metadata.
            if (secondsRemaining == NielsenManager.getInstance().getAdBreakDuration()) {
                startTrackVideoNielsen();
            }
            NielsenManager.getInstance().setAdBreakPlayHeadPosition(secondsRemaining);
        }

        @Override
        public void onSkipAd(int seekPosition) {
            // Seeks only when the controls fragment exists; the caption refresh runs in every
            // case.
            if (mVideoPlayerControlsFragment != null) {
                mVideoPlayer.seekMediaPlayerToPosition(seekPosition);
            }
            fixSubtitleIssue();
        }

        @Override
        public void onSubtitleAvailable() {
            // The subtitle button is shown for items that are not extras, on both the local
            // controls and the cast view.
            if (mVideoPlayerControlsFragment != null && !mVideoData.isExtra()) {
                mVideoPlayerControlsFragment.showSubtitleButton();
                mChromeCastVideoView.showSubtitleButton();
            }
        }

        @Override
        public void onVideoError() {

            // The error panel is posted to the UI thread. The Google Analytics error carries the
            // content progress while a player exists.
            VideoActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showVideoError();
                }
            });

            if(mVideoPlayer != null) {
                sendVideoEventToGA("OnMediaError" + " | " + mVideoPlayer.getContentProgress());
            }
            NielsenManager.getInstance().stop();
            NielsenManager.getInstance().end();
        }
    };
}
