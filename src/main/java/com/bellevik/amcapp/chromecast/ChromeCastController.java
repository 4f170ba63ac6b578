/*
 * Wraps the Google Cast framework in one shared controller that loads videos on a receiver, turns
 * receiver status updates into ChromecastEvent broadcasts, and keeps the local view of what is
 * casting. Call initialize first, since most members read the CastContext it stores, and pair
 * setSessionListener with releaseSessionListener. When a session starts, the remote media client
 * listener is attached. Status and metadata callbacks then update the shared state: the ad break
 * list, the ad flags, the casting data and the subtitle flag. The position and duration getters
 * use the stored ad breaks to convert between stream time, which includes ads, and content time,
 * which excludes them.
 */
package com.bellevik.amcapp.chromecast;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.app.MediaRouteButton;
import android.text.TextUtils;
import android.view.View;

import com.bellevik.amcapp.AMCApplication;
import com.bellevik.amcapp.R;
import com.bellevik.amcapp.managers.analytics.GoogleAnalyticsManager;
import com.bellevik.amcapp.managers.recentlywatched.RecentlyWatchedManager;
import com.bellevik.amcapp.models.CCAdBreak;
import com.bellevik.amcapp.models.CCAdBreakCollection;
import com.bellevik.amcapp.models.Episode;
import com.bellevik.amcapp.models.VideoData;
import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.MediaTrack;
import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.CastState;
import com.google.android.gms.cast.framework.CastStateListener;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.images.WebImage;
import com.google.gson.Gson;
import com.rentario.android.Stream;
import com.rentario.android.stream.AdBreak;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Ad break start times and durations are in seconds, while stream positions and durations are in
 * milliseconds, so each conversion multiplies by ONE_SECOND. A single instance keeps the cast
 * state, the ad state and the casting data, and every caller reads and changes that same state.
 */
public class ChromeCastController {
    /*============ Sigleton INSTANCE ========================*/
    private static ChromeCastController mInstance;

    /**
     * Private so that getInstance is the only way to obtain the controller.
     */
    private ChromeCastController() {
    }

    /**
     * The flag is only stored here and read back by isVideoForegrounded; nothing in this class
     * acts on it.
     */
    public void setIsVideoForegrounded(boolean isVideoForegrounded) {
        this.isVideoForegrounded = isVideoForegrounded;
    }

    public boolean isVideoForegrounded() {
        return isVideoForegrounded;
    }

    /**
     * Creates the controller on the first call and returns that same object on every later call.
     * The mediaRouteButtonHandler field is built during construction, so the Handler binds to the
     * looper of the thread that makes this first call.
     */
    public static ChromeCastController getInstance() {
        if (mInstance == null) {
            mInstance = new ChromeCastController();
        }

        return mInstance;
    }
    /*=========================================================*/

    public static final int ONE_SECOND = 1000;
    private static final String TAG = ChromeCastController.class.getSimpleName();
    /**
     * Length of the current ad break in seconds, taken from the ad break start status; it stays 0
     * when no ad is playing.
     */
    private int mCurrentAdDuration = 0;
    private CastContext mCastContext;

    /**
     * Stream position in milliseconds, captured while a session is ending and sent as the data of
     * the Disconnected event once the session has ended.
     */
    private long videoPositionBeforeEnding = 0;
    /**
     * Ad breaks of the current stream, filled from receiver status or metadata; null means that no
     * conversion between stream time and content time is applied.
     */
    private CCAdBreakCollection currentAdBreaks;
    /**
     * Set while a load request is pending, so that a FINISHED idle status left over from the
     * previous media is not reported as ContentFinished.
     */
    private boolean mIsPlaybackStarting;
    private boolean mIsAdPlaying;
    /**
     * Seconds remaining in the current ad break, taken from the receiver's time remaining value
     * and not from elapsed time.
     */
    private int mCurrentAdPosition;
    /**
     * Last event sent from a status update, used to avoid repeating AdStarted and AdFinished while
     * the receiver keeps reporting the same ad state.
     */
    private ChromecastEvent mLastEvent;
    /**
     * Subtitle preference of the user; the ad handling keeps it true while it turns the tracks off
     * during an ad.
     */
    private boolean mAreCCEnabled;
    /**
     * Posts the delayed hide of the cast button; each cast state change clears it.
     */
    private Handler mediaRouteButtonHandler = new Handler();
    private CastStateListener mCastStateListener;
    private MediaRouteButton mediaRouteButton;
    private WeakReference<Context> mContext;
    private boolean isVideoForegrounded = false;

    public ChromecastData getVideoDataCasting() {
        return mVideoDataCasting;
    }

    /**
     * Data of the video being cast, or null after any reset; it is set when this sender loads a
     * video or when receiver metadata reports a different pid.
     */
    private ChromecastData mVideoDataCasting;

    /**
     * With no session or client this reports paused rather than failing.
     */
    public boolean isPaused() {
        RemoteMediaClient remoteMediaClient = getRemoteMediaClient();
        if (remoteMediaClient == null) {
            return true;
        }
        return remoteMediaClient.isPaused();
    }

    /**
     * Converts a stream position in milliseconds to a content position by removing the time of
     * each ad break that starts before it. With breaks at 0s (30s long) and 600s (60s long), a
     * position of 700000 becomes 700000 − 30000 − 60000 = 610000. A position of 620000 that falls
     * inside the second break becomes 620000 − 30000 − 20000 = 570000, which is the content time
     * where that break sits.
     */
    public long getCurrentPositionWithoutAds(long positionWithAds) {
        long currentPos = positionWithAds;
        if (currentAdBreaks != null) {
            for (CCAdBreak adBreak : currentAdBreaks.getAdBreaks()) {
                if ((adBreak.getStartTime() * ONE_SECOND) < positionWithAds) {
                    if ((adBreak.getStartTime() + adBreak.getDuration()) * ONE_SECOND > positionWithAds) {
                        currentPos -= positionWithAds - adBreak.getStartTime() * ONE_SECOND;
                    } else {
                        currentPos -= (adBreak.getDuration() * ONE_SECOND);
                    }
                }
            }
        }
        return currentPos;
    }

    /**
     * Converts a content position to a stream position by adding the length of each earlier ad
     * break. The test uses the running value, so the result depends on the breaks coming in
     * ascending order. With breaks at 0s (30s) and 600s (60s), 500000 becomes 530000; the second
     * break does not apply because 600000 is not less than 530000.
     */
    public long getCurrentPositionWithAds(long videoPosition) {
        long newPosition = videoPosition;
        if (currentAdBreaks != null) {
            for (CCAdBreak adBreak : currentAdBreaks.getAdBreaks()) {
                if ((adBreak.getStartTime() * ONE_SECOND) < newPosition) {
                    if ((adBreak.getStartTime() + adBreak.getDuration()) * ONE_SECOND > newPosition) {
                        newPosition = adBreak.getStartTime() * ONE_SECOND; //If position is within an Ad BreakPoint we just cont time against the "position" of the Ad.
                    } else {
                        newPosition += (adBreak.getDuration() * ONE_SECOND);
                    }
                }
            }
        }
        return newPosition;
    }

    /**
     * Subtracts every break's length no matter where it lies: a stream of 3600000 ms with breaks
     * of 30s and 60s gives 3510000.
     */
    public long getDurationWithoutAds(long videoDuration) {
        long currentVideoDuration = videoDuration;
        if (currentAdBreaks != null) {
            for (CCAdBreak adBreak : currentAdBreaks.getAdBreaks()) {
                currentVideoDuration -= (adBreak.getDuration() * ONE_SECOND);
            }
        }
        return currentVideoDuration;
    }

    /**
     * Maps each break start to whole content seconds, for use as cue marks on a content-time
     * timeline. With breaks at 0s (30s) and 600s, the cue points are 0 and 570, because the first
     * break's 30s is removed from the second start.
     */
    public ArrayList<Integer> getCurrentAdCuePoints() {
        ArrayList<Integer> cuePoints = new ArrayList<>();
        if (currentAdBreaks != null) {
            for (CCAdBreak adBreak : currentAdBreaks.getAdBreaks()) {
                Integer valueWithoutAds = (int) getCurrentPositionWithoutAds(adBreak.getStartTime() * ONE_SECOND) / ONE_SECOND;
                cuePoints.add(valueWithoutAds);
            }
        }
        return cuePoints;
    }

    public boolean isPlaying() {
        RemoteMediaClient remoteMediaClient = getRemoteMediaClient();
        if (remoteMediaClient == null) {
            return false;
        }
        return remoteMediaClient.isPlaying();
    }

    /**
     * Stores the CastContext used by nearly every other member, so this must run before any of
     * them. The listener is only created here; setSessionListener registers it.
     */
    public void initialize(Context context) {
        mContext = new WeakReference<>(context);
        // Shows the route button when devices appear and schedules its removal when none are left,
        // dropping any earlier scheduled removal first so that an old hide cannot fire after
        // devices come back.
        mCastStateListener = new CastStateListener() {
            @Override
            public void onCastStateChanged(int state) {
                mediaRouteButtonHandler.removeCallbacksAndMessages(null); // remove all scheduled hide button task
                if (mCastContext.getCastState() == CastState.NO_DEVICES_AVAILABLE) {
                    //We need to hide the button if no devices available
                    hideMediaRouteButton();
                } else { //There are available devices, we need to show button
                    if (mediaRouteButton != null) {
                        mediaRouteButton.setVisibility(View.VISIBLE);
                    }
                }
            }
        };
        mCastContext = CastContext.getSharedInstance(context);
    }

    /**
     * We don't want to show the button after 2 minutes if there are no available chromecasts
     */
    private void hideMediaRouteButton() {
        // The task checks the cast state again when it runs, so the button is hidden only if
        // devices are still unavailable 120000 ms after the change.
        mediaRouteButtonHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mCastContext.getCastState() == CastState.NO_DEVICES_AVAILABLE && mediaRouteButton != null) {
                    mediaRouteButton.setVisibility(View.GONE);
                }
            }
        }, 120000L);
    }

    /**
     * The button is stored so that later cast state changes can show or hide it. It starts hidden
     * when no device is visible yet, and the state listener shows it when one appears.
     */
    public void setupMediaRouteButton(Context context, MediaRouteButton mediaRouteButton) {
        this.mediaRouteButton = mediaRouteButton;
        CastButtonFactory.setUpMediaRouteButton(context, mediaRouteButton);
        if (mediaRouteButton != null && mCastContext.getCastState() == CastState.NO_DEVICES_AVAILABLE) {
            mediaRouteButton.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing if initialize has not run. Both listeners are added on each call, so calls
     * should be paired with releaseSessionListener.
     */
    public void setSessionListener() {
        if (mCastContext != null) {
            mCastContext.addCastStateListener(mCastStateListener);
            mCastContext.getSessionManager().addSessionManagerListener((SessionManagerListener) mSessionManagerListener);
        }
    }

    public void releaseSessionListener() {
        if (mCastContext != null) {
            mCastContext.removeCastStateListener(mCastStateListener);
            mCastContext.getSessionManager().removeSessionManagerListener((SessionManagerListener) mSessionManagerListener);
        }
    }

    /**
     * Unlike the other accessors, this reads mCastContext without a null check, so initialize must
     * have run first.
     */
    public boolean isConnected() {
        return mCastContext.getSessionManager().getCurrentCastSession() == null ? false : mCastContext.getSessionManager().getCurrentCastSession().isConnected();
    }

    /**
     * Session lifecycle callbacks: a start resets state and attaches the media client listener, an
     * ending saves progress and captures the position, an end detaches the listener and reports
     * Disconnected, and a failure resets and detaches.
     */
    private ChromecastSessionManagerListener mSessionManagerListener = new ChromecastSessionManagerListener(new ChromecastSessionListener() {
        @Override
        public void onSessionStarted() {
            // Resetting here clears data and ad breaks from an earlier session before this
            // session's status updates arrive.
            resetChromecastData();
            initRemoteMediaClient();
        }

        @Override
        public void onSessionEnding() {
            if (getRemoteMediaClient() != null) {
                // The position is read before the reset, while the client can still be reached,
                // and the reset then saves episode progress from the same client.
                videoPositionBeforeEnding = getRemoteMediaClient().getApproximateStreamPosition();
            }
            resetChromecastData();
        }

        @Override
        public void onSessionEnded() {
            // The Disconnected event carries the position saved during onSessionEnding, or 0 or an
            // older value if no client was available then.
            releaseRemoteMediaClientProgressListener();
            ChromecastEvent event = new ChromecastEvent(ChromecastEventType.Disconnected);
            event.data = videoPositionBeforeEnding;
            ChromecastEvent.sendEvent(event);
        }

        @Override
        public void onSessionFailed() {
            resetChromecastData();
            releaseRemoteMediaClientProgressListener();
        }
    });

    /**
     * Requires a live connection and a case-insensitive pid match; an empty or null pid is never
     * treated as playing.
     */
    public boolean isChromecastPlayingVideo(String pid) {
        if (TextUtils.isEmpty(pid)) {
            return false;
        }
        return isConnected() && mVideoDataCasting != null && pid.equalsIgnoreCase(mVideoDataCasting.getPid());

    }

    /**
     * Does not check the connection, so it can report true until a reset clears mVideoDataCasting.
     */
    public boolean isChromecastPlayingAnyVideo() {
        return mVideoDataCasting != null && !TextUtils.isEmpty(mVideoDataCasting.getPid());

    }

    public boolean isAdPlaying() {
        return mIsAdPlaying;
    }

    public void play() {
        RemoteMediaClient remoteMediaClient = getRemoteMediaClient();
        if (remoteMediaClient != null) {
            remoteMediaClient.play();
        }
    }

    public void pause() {
        RemoteMediaClient remoteMediaClient = getRemoteMediaClient();
        if (remoteMediaClient != null) {
            remoteMediaClient.pause();
        }
    }

    /**
     * During an ad this returns the ad's time remaining in milliseconds rather than elapsed time;
     * otherwise it returns the content position with ad time removed.
     */
    public long getCurrentPosition() {
        RemoteMediaClient remoteMediaClient = getRemoteMediaClient();
        if (remoteMediaClient == null) {
            return 0;
        }
        if (!mIsAdPlaying) {
            return getCurrentPositionWithoutAds(remoteMediaClient.getApproximateStreamPosition());
        } else {
            return mCurrentAdPosition * ONE_SECOND;
        }
    }

    /**
     * During an ad this returns the ad break length; otherwise it returns the stream duration
     * minus all ad time.
     */
    public long getDuration() {
        RemoteMediaClient remoteMediaClient = getRemoteMediaClient();
        if (remoteMediaClient == null) {
            return 0;
        }
        if (!mIsAdPlaying) {
            return getDurationWithoutAds(remoteMediaClient.getStreamDuration());
        } else {
            return mCurrentAdDuration * ONE_SECOND;
        }
    }

    /**
     * Takes a content position in milliseconds and converts it to stream time before seeking.
     * Seeks are ignored while an ad plays, so ads cannot be skipped from this sender.
     */
    public void seekTo(int seekPosition) {
        RemoteMediaClient remoteMediaClient = getRemoteMediaClient();
        if (remoteMediaClient != null) {
            if (!isAdPlaying()) {
                remoteMediaClient.seek(getCurrentPositionWithAds(seekPosition));
            }
        }
    }

    /**
     * Only status and metadata updates are acted on; the other callbacks are just logged. It is
     * attached when a session starts and removed when a session ends or fails.
     */
    RemoteMediaClient.Listener remoteMediaClientlistener = new RemoteMediaClient.Listener() {
        @Override
        public void onStatusUpdated() {
            Timber.d("onStatusUpdated");
            onStatusUpdate();
        }


        @Override
        public void onMetadataUpdated() {
            Timber.d("onMetadataUpdated");
            onMetaDataUpdated();
        }


        @Override
        public void onQueueStatusUpdated() {
            Timber.d("onQueueStatusUpdated");
        }

        @Override
        public void onPreloadStatusUpdated() {
            Timber.d("onPreloadStatusUpdated");
        }


        @Override
        public void onSendingRemoteMediaRequest() {
            Timber.d("onSendingRemoteMediaRequest");
        }

        @Override
        public void onAdBreakStatusUpdated() {
            Timber.d("onAdBreakStatusUpdated");
        }

    };

    /**
     * Loads a new video on the current session, or does nothing when there is no session or
     * client. The stream and adTags are used only to build the MediaInfo.
     */
    public void startVideo(VideoData videoData, Episode fullEpisode, long episodeProgress, final Stream stream, HashMap<String, String> adTags) {
        // Read before the reset, because the reset clears mVideoDataCasting, which this check
        // depends on.
        boolean wasPlayingAnyVideo = isChromecastPlayingAnyVideo();
        resetChromecastData();
        CastSession castSession = mCastContext.getSessionManager().getCurrentCastSession();
        if (castSession != null) {
            final RemoteMediaClient remoteMediaClient = getRemoteMediaClient();
            if (remoteMediaClient != null) {
                final MediaInfo mediaInfo = buildMediaInfo(videoData, fullEpisode, stream, adTags);
                // When something was already casting, the load waits for a successful stop. A
                // failed stop sends Error and the new video is not loaded.
                if (wasPlayingAnyVideo) {
                    remoteMediaClient.stop().setResultCallback(new ResultCallback<RemoteMediaClient.MediaChannelResult>() {
                        @Override
                        public void onResult(@NonNull RemoteMediaClient.MediaChannelResult mediaChannelResult) {
                            if (mediaChannelResult.getStatus().isSuccess()) {
                                Timber.d("on Stop RemoteMediaClient Success");
                                loadVideoInMediaClient(remoteMediaClient, mediaInfo, videoData, fullEpisode, episodeProgress);
                            } else {
                                String errorMessage = "on Stop RemoteMediaClient Failed: " + mediaChannelResult.getStatus().toString();
                                Timber.e(errorMessage);
                                ChromecastEvent.sendEvent(new ChromecastEvent(ChromecastEventType.Error));
                            }
                        }
                    });
                } else {
                    loadVideoInMediaClient(remoteMediaClient, mediaInfo, videoData, fullEpisode, episodeProgress);
                }

            }
        }
    }

    /**
     * Sets the casting data before the load so that the ContentStarted event can carry it. The
     * media autoplays from episodeProgress, in milliseconds.
     */
    private void loadVideoInMediaClient(final RemoteMediaClient remoteMediaClient, MediaInfo mediaInfo, VideoData videoData, Episode fullEpisode, long episodeProgress) {
        mVideoDataCasting = new ChromecastData.Builder().videoData(videoData).fullEpisode(fullEpisode).build();
        // Stays true if the load fails, which keeps onStatusUpdate from reporting FINISHED as
        // ContentFinished until another load succeeds or onMetaDataUpdated sees a new pid.
        mIsPlaybackStarting = true;

        remoteMediaClient.load(mediaInfo, true, episodeProgress).setResultCallback(new ResultCallback<RemoteMediaClient.MediaChannelResult>() {
            @Override
            public void onResult(@NonNull RemoteMediaClient.MediaChannelResult mediaChannelResult) {
                if (mediaChannelResult.getStatus().isSuccess()) {
                    // Clears ad state from the previous media before the event reports that the
                    // new content has started.
                    resetAdStatus();
                    ChromecastEvent event = new ChromecastEvent(ChromecastEventType.ContentStarted);
                    mIsPlaybackStarting = false;
                    event.data = mVideoDataCasting;
                    ChromecastEvent.sendEvent(event);
                } else {
                    String errorMessage = "on load RemoteMediaClient Failed: " + mediaChannelResult.getStatus().toString();
                    Timber.e(errorMessage);
                    ChromecastEvent.sendEvent(new ChromecastEvent(ChromecastEventType.Error));

                }
            }
        });
    }

    /**
     * Builds a buffered HLS media item keyed by the video guid, with title and image metadata and
     * a custom data object that the receiver and onMetaDataUpdated read.
     */
    public MediaInfo buildMediaInfo(VideoData videoData, Episode fullEpisode, Stream stream, HashMap<String, String> adTags) {
        String assetKey = videoData.getGuid();
        MediaMetadata movieMetadata = new MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE);
        Uri uri = Uri.parse(videoData.getImageUrl());
        movieMetadata.addImage(new WebImage(uri));
        movieMetadata.putString(MediaMetadata.KEY_TITLE, videoData.getTitle());

        /* CUSTOM METADATA */
        JSONObject customData = null;
        // Start times of ad breaks that are no longer unwatched, passed to the receiver as already
        // played ads.
        JSONArray playedAds = new JSONArray();
        if(stream != null && stream.getAdBreaks() != null) {
            for(AdBreak adbreak: stream.getAdBreaks()){
                if(!adbreak.isUnwatched()){
                    playedAds.put(adbreak.getStartTime());
                }
            }
        }
        try {
            // If any step here throws JSONException, the error is logged and customData keeps
            // whatever was added before it, or stays null if the failure came before it was
            // created.
            JSONObject adTagsData = new JSONObject(adTags);
            JSONObject customFieldsObj = new JSONObject();
            customFieldsObj.put("C1", "testing1");
            customFieldsObj.put("C2", "testing2");
            customData = new JSONObject();
            JSONObject sessionContext = new JSONObject();
            Context context = AMCApplication.getAppContext();
            sessionContext.put("subDomain", context.getApplicationContext().getString(R.string.sub_domain));
            sessionContext.put("apiKey", context.getApplicationContext().getString(R.string.api_key));
            sessionContext.put("applicationKey", context.getApplicationContext().getString(R.string.application_key));
            customData.put("sessionContext", sessionContext);
            JSONObject streamContext = new JSONObject();
            streamContext.put("assetKey", assetKey);
            streamContext.put("adDecisioningData", adTagsData);
            customData.put("streamContext", streamContext);
            // The pid, show, episode, season and description keys match the ones onMetaDataUpdated
            // reads back from the receiver's media info.
            customData.put("playedAds", playedAds);
            customData.put("pid", videoData.getPid());
            customData.put("show", videoData.getShow());
            customData.put("episode", videoData.getEpisode());
            customData.put("season", videoData.getSeason());
            customData.put("description", videoData.getDescription());
            customData.put("category", videoData.getVideoCategory());
            customData.put("ga_uid", GoogleAnalyticsManager.getInstance().getGaUid());


            // The full episode is stored as a JSON string, not a nested object, and
            // onMetaDataUpdated parses it back with Gson as a string.
            Gson gson = new Gson();
            if(fullEpisode != null) {
                customData.put("availableTime",fullEpisode.getAvailableTime());
                customData.put("fullEpisode", gson.toJson(fullEpisode, Episode.class));
            }
        } catch (JSONException exception) {
            Timber.e(exception.getMessage());
        }

        List<MediaTrack> tracks =null ; /* List of tracks */
        return new MediaInfo.Builder(assetKey)
                .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                .setContentType("application/x-mpegurl")
                .setMetadata(movieMetadata)
                .setCustomData(customData)
                .setMediaTracks(tracks)
                .build();
    }

    /**
     * Turns subtitles on by activating the track with id 2, or off with an empty track list. The
     * flag changes only when a client exists, so it is left untouched without a session.
     */
    public void enableSubtitle(boolean enable) {
        RemoteMediaClient remoteMediaClient = getRemoteMediaClient();
        if (remoteMediaClient != null) {
            if (enable) {
                long[] subtitle = {2};
                remoteMediaClient.setActiveMediaTracks(subtitle);
            } else {
                remoteMediaClient.setActiveMediaTracks(new long[0]);
            }
            mAreCCEnabled = enable;
        }
    }

    public boolean hasSubtitleEnabled() {
        return mAreCCEnabled;
    }

    /**
     * Turns one receiver status into at most one player event and one ad or stream event. First
     * the player state is checked: buffering, paused, finished or error. Then the receiver's
     * custom status is checked for ad break and stream changes. If neither produced an event, it
     * falls back to Play or Playing.
     */
    private void onStatusUpdate() {
        RemoteMediaClient remoteMediaClient = getRemoteMediaClient();
        // Records whether this update has already produced an event; if not, the Play or Playing
        // fallback at the end runs.
        boolean mLastEventSentCorrectly = false;
        if (remoteMediaClient != null) {
            MediaStatus mediaStatus = remoteMediaClient.getMediaStatus();
            if (mediaStatus != null) {
                // Any exception in the block, such as a failed cast of a status value or JSON
                // access, stops processing of this one update with no event sent from that point
                // on.
                try {
                    Timber.i("media status changed: " + mediaStatus.getPlayerState());
                    if ((mediaStatus.getPlayerState() == MediaStatus.PLAYER_STATE_BUFFERING)) {
                        ChromecastEvent.sendEvent(new ChromecastEvent(ChromecastEventType.Buffering));
                        mLastEvent = new ChromecastEvent(ChromecastEventType.Buffering);
                        mLastEventSentCorrectly = true;
                    } else if (mediaStatus.getPlayerState() == MediaStatus.PLAYER_STATE_IDLE) {
                        // An idle state with any reason other than finished or error sends nothing
                        // in this branch and falls through to the Playing fallback.
                        if (mediaStatus.getIdleReason() == MediaStatus.IDLE_REASON_FINISHED) {
                            // While a load is pending, the FINISHED state belongs to the media
                            // being replaced and is ignored.
                            if (!mIsPlaybackStarting) {
                                resetChromecastData();
                                ChromecastEvent.sendEvent(new ChromecastEvent(ChromecastEventType.ContentFinished));
                                mLastEvent = new ChromecastEvent(ChromecastEventType.ContentFinished);
                                Timber.i("IDLE_REASON_FINISHED");
                                mLastEventSentCorrectly = true;
                            }
                        } else if (mediaStatus.getIdleReason() == MediaStatus.IDLE_REASON_ERROR) {
                            // Error resets all casting data, which also saves episode progress
                            // through the reset, and logs the media that failed.
                            resetChromecastData();
                            ChromecastEvent.sendEvent(new ChromecastEvent(ChromecastEventType.Error));
                            mLastEvent = new ChromecastEvent(ChromecastEventType.Error);
                            Timber.e(mediaStatus.getMediaInfo().toJson().toString());
                            mLastEventSentCorrectly = true;
                        }
                    } else if (mediaStatus.getPlayerState() == MediaStatus.PLAYER_STATE_PAUSED) {
                        ChromecastEvent.sendEvent(new ChromecastEvent(ChromecastEventType.Pause));
                        mLastEvent = new ChromecastEvent(ChromecastEventType.Pause);
                        mLastEventSentCorrectly = true;
                    }
                    //We may want to refactor this because is difficult to read
                    if (mediaStatus.getCustomData() != null && mediaStatus.getCustomData().get("MDIALOG_CAST_SDK_STATUS") != null) {
                        // The ad break started, ad break ended, stream loaded and ad breaks loaded
                        // keys are checked in that order, and only the first one present is
                        // handled.
                        JSONObject statusMap = (JSONObject) mediaStatus.getCustomData().get("MDIALOG_CAST_SDK_STATUS");
                        if (statusMap.has("AdBreak:Started")) {
                            JSONObject adBreakStartedJson = (JSONObject) statusMap.get("AdBreak:Started");
                            // Subtitles are turned off only on the change from content to ad, not
                            // on each repeated ad status.
                            if (!mIsAdPlaying) {
                                disableSubtitleBeforeAd();
                            }
                            mIsAdPlaying = true;
                            // AdStarted is sent once per ad break, carrying the time remaining at
                            // that moment. The duration and remaining time below are still
                            // refreshed on every update.
                            if (mLastEvent == null || mLastEvent.eventType != ChromecastEventType.AdStarted) {
                                ChromecastEvent event = new ChromecastEvent(ChromecastEventType.AdStarted);
                                event.data = statusMap.get("AdBreak:TimeRemaining");
                                ChromecastEvent.sendEvent(event);
                                mLastEvent = event;
                            }
                            mLastEventSentCorrectly = true;
                            if (adBreakStartedJson != null) {
                                // Duration and time remaining must be JSON integers; any other
                                // number type makes the cast fail and ends this update in the
                                // catch.
                                mCurrentAdDuration = (int) adBreakStartedJson.get("duration");
                            }
                            mCurrentAdPosition = (int) statusMap.get("AdBreak:TimeRemaining");
                        } else if (statusMap.has("AdBreak:Ended")) {
                            if (mIsAdPlaying) {
                                enableSubtitleAfterAd();
                            }
                            resetAdStatus();
                            // AdFinished carries the end time from the ad break ended object and
                            // is sent only if the last event was not already AdFinished.
                            if (mLastEvent.eventType != ChromecastEventType.AdFinished) {
                                ChromecastEvent event = new ChromecastEvent(ChromecastEventType.AdFinished);
                                event.data = ((JSONObject) statusMap.get("AdBreak:Ended")).get("endTime");
                                ChromecastEvent.sendEvent(event);
                                mLastEvent = event;
                            }
                            mLastEventSentCorrectly = true;
                        } else if (statusMap.has("Stream:Loaded")) {
                            // A freshly loaded stream starts with no ad playing.
                            resetAdStatus();
                            ChromecastEvent.sendEvent(new ChromecastEvent(ChromecastEventType.StreamLoaded));
                            mLastEvent = new ChromecastEvent(ChromecastEventType.StreamLoaded);
                            mLastEventSentCorrectly = true;
                        } else if (statusMap.has("AdBreaks:Loaded")) {
                            // The new list replaces the ad breaks used by every position and
                            // duration conversion and is sent with the event.
                            List<CCAdBreak> adBreaks = getCCAdBreaks(statusMap);
                            currentAdBreaks = new CCAdBreakCollection(adBreaks);
                            ChromecastEvent event = new ChromecastEvent(ChromecastEventType.AdBreaksLoaded);
                            event.data = currentAdBreaks;
                            ChromecastEvent.sendEvent(event);
                            mLastEvent = event;
                            mLastEventSentCorrectly = true;
                        }
                    }
                    // Playing is the fallback for every state not handled above, including idle
                    // with other reasons and any state that produced no event.
                    if (!mLastEventSentCorrectly) {
                        //Send Play or Playing event
                        if (mediaStatus.getPlayerState() == MediaStatus.PLAYER_STATE_PLAYING) {
                            ChromecastEvent.sendEvent(new ChromecastEvent(ChromecastEventType.Play));
                            mLastEvent = new ChromecastEvent(ChromecastEventType.Play);
                        } else {
                            ChromecastEvent.sendEvent(new ChromecastEvent(ChromecastEventType.Playing));
                            mLastEvent = new ChromecastEvent(ChromecastEventType.Playing);
                        }
                    }
                } catch (Exception e)
                {
                // malformed status data is ignored
                }
            }
        }
    }

    /**
     * enableSubtitle(false) clears the flag, so it is set back to true to remember that subtitles
     * should return after the ad.
     */
    private void disableSubtitleBeforeAd() {
        if (mAreCCEnabled) {
            enableSubtitle(false);
            mAreCCEnabled = true;
            Timber.i("DISABLE CC disableSubtitleBeforeAd");
        }
    }

    /**
     * The flag was kept true through the ad, so subtitles are reactivated here and then toggled by
     * fixSubtitleIssue.
     */
    private void enableSubtitleAfterAd() {
        if (mAreCCEnabled) {
            enableSubtitle(true);
            Timber.i("DISABLE CC enableSubtitleBeforeAd");
        }
        fixSubtitleIssue();
    }

    /**
     * Turns the subtitle tracks off, keeps the preference, and after one second turns them on
     * again through the Handler of the calling thread's looper.
     */
    private void fixSubtitleIssue() {
        //Disable subtitle and enable it again
        if (mAreCCEnabled) {
            enableSubtitle(false);
            mAreCCEnabled = true;
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    // Checked again when the task runs, so a reset or a user turning subtitles off
                    // during that second prevents them from coming back on.
                    if (mAreCCEnabled) {
                        enableSubtitle(true);
                        Timber.i("DISABLE CC fixSubtitleIssue");
                    }
                }
            }, ONE_SECOND);
        }
    }

    /**
     * Returns an empty list when the status is null or has no ad breaks key. Each entry needs
     * integer startTime and duration values, and position is stored as text. A JSONException from
     * a malformed entry propagates to the caller.
     */
    @NonNull
    private List<CCAdBreak> getCCAdBreaks(JSONObject statusMap) throws JSONException {
        List<CCAdBreak> adBreaks = new ArrayList<>();
        if (statusMap != null && statusMap.has("AdBreaks:Loaded")) {
            JSONArray adBreaksJson = (JSONArray) statusMap.get("AdBreaks:Loaded");
            for (int i = 0; i < adBreaksJson.length(); i++) {
                JSONObject json = adBreaksJson.getJSONObject(i);
                CCAdBreak adBreak = new CCAdBreak();
                adBreak.setStartTime((int) json.get("startTime"));
                adBreak.setPosition(json.get("position").toString());
                adBreak.setDuration((int) json.get("duration"));
                adBreaks.add(adBreak);
            }
        }
        return adBreaks;
    }

    /**
     * Saving progress has to come before mVideoDataCasting is cleared, since the save reads the
     * full episode from it.
     */
    private void resetChromecastData() {
        mAreCCEnabled = false;
        Timber.e("resetChromecastData");
        saveEpisodeProgressIfNeeded();
        currentAdBreaks = null;
        mVideoDataCasting = null;
        resetAdStatus();

    }

    /**
     * Clears only the ad state; the ad break list and casting data are left as they are.
     */
    private void resetAdStatus() {
        mIsAdPlaying = false;
        mCurrentAdDuration = 0;
        mCurrentAdPosition = 0;
    }

    /**
     * Records progress in the recently watched list only when there is a client, a full episode
     * and a positive position less than the stream duration plus four seconds. Position and
     * duration are raw stream values in milliseconds with ads included, and they are written into
     * the shared Episode object.
     */
    private void saveEpisodeProgressIfNeeded() {
        RemoteMediaClient remoteMediaClient = getRemoteMediaClient();
        if (remoteMediaClient != null) {
            long streamPosition = remoteMediaClient.getApproximateStreamPosition();
            if (streamPosition > 0 && streamPosition - (ONE_SECOND * 4) < remoteMediaClient.getStreamDuration() && mVideoDataCasting != null && mVideoDataCasting.getFullEpisode() != null) {
                Episode fullEpisode = mVideoDataCasting.getFullEpisode();
                fullEpisode.setPosition((int) streamPosition);
                fullEpisode.setDuration((int) remoteMediaClient.getStreamDuration());
                RecentlyWatchedManager.getInstance().saveContentItem(fullEpisode);
            }
        }
    }

    /**
     * Rebuilds the casting data from the receiver's media info, including the custom data written
     * by buildMediaInfo, so the state also reflects media this sender did not load in the current
     * run.
     */
    private void onMetaDataUpdated() {
        RemoteMediaClient remoteMediaClient = getRemoteMediaClient();
        if (remoteMediaClient != null) {
            MediaInfo mediaInfo = remoteMediaClient.getMediaInfo();
            ChromecastData.Builder dataBuilder = new ChromecastData.Builder();
            if (mediaInfo != null && mediaInfo.getMetadata() != null) {
                dataBuilder.title(mediaInfo.getMetadata().getString(MediaMetadata.KEY_TITLE));
                if (mediaInfo.getMetadata().getImages() != null && !mediaInfo.getMetadata().getImages().isEmpty()) {
                    dataBuilder.imageUrl(mediaInfo.getMetadata().getImages().get(0).getUrl().toString());
                }
            }
            if (mediaInfo != null && mediaInfo.getCustomData() != null) {
                try {
                    Timber.i("MediaInfo: " + mediaInfo.getCustomData().toString());
                    // A missing status object gives an empty list, so the stored ad breaks become
                    // an empty collection rather than null.
                    List<CCAdBreak> adBreaks = getCCAdBreaks(mediaInfo.getCustomData().optJSONObject("MDIALOG_CAST_SDK_STATUS"));
                    currentAdBreaks = new CCAdBreakCollection(adBreaks);
                    dataBuilder.show(mediaInfo.getCustomData().optString("show"));
                    dataBuilder.episode(mediaInfo.getCustomData().optString("episode"));
                    dataBuilder.season(mediaInfo.getCustomData().optString("season"));
                    // pid and description use getString, which throws when the key is missing. The
                    // builder then keeps only the fields set before that point, with no pid.
                    dataBuilder.pid(mediaInfo.getCustomData().getString("pid"));
                    dataBuilder.description(mediaInfo.getCustomData().getString("description"));
                    if (mediaInfo.getCustomData().has("fullEpisode")) {
                        Gson gson = new Gson();
                        Episode fullEpisode = gson.fromJson(mediaInfo.getCustomData().getString("fullEpisode"), Episode.class);
                        dataBuilder.fullEpisode(fullEpisode);
                    }
                    if (mediaInfo.getCustomData().has("availableTime")) {
                        dataBuilder.availableAt(mediaInfo.getCustomData().getString("availableTime"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            ChromecastData mediaInfoData = dataBuilder.build();
            // Stored data is replaced only when the pid changes, so a video loaded by startVideo
            // keeps the data built from its VideoData.
            if (mVideoDataCasting == null || !TextUtils.equals(mVideoDataCasting.getPid(), mediaInfoData.getPid())) {
                mVideoDataCasting = mediaInfoData;
                if (!TextUtils.isEmpty(mVideoDataCasting.getPid())) {
                    // This ContentStarted event has no data, unlike the one sent after a local
                    // load, and is sent only when the new pid is non-empty.
                    ChromecastEvent.sendEvent(new ChromecastEvent(ChromecastEventType.ContentStarted));
                    mIsPlaybackStarting = false;
                }
            }
        }
    }

    public CastDevice getDevice() {
        if (mCastContext != null && mCastContext.getSessionManager() != null && mCastContext.getSessionManager().getCurrentCastSession() != null) {
            return mCastContext.getSessionManager().getCurrentCastSession().getCastDevice();
        } else {
            return null;
        }
    }

    /**
     * Returns null without a CastContext or a current session; every media call in this class
     * checks for that null first.
     */
    private RemoteMediaClient getRemoteMediaClient() {
        if (mCastContext != null && mCastContext.getSessionManager() != null && mCastContext.getSessionManager().getCurrentCastSession() != null) {
            return mCastContext.getSessionManager().getCurrentCastSession().getRemoteMediaClient();
        } else {
            return null;
        }
    }

    /**
     * Detaching needs the client of the current session; once that session is no longer current,
     * getRemoteMediaClient returns null and nothing is removed.
     */
    private void releaseRemoteMediaClientProgressListener() {
        RemoteMediaClient remoteMediaClient = getRemoteMediaClient();
        if (remoteMediaClient != null) {
            remoteMediaClient.removeListener(remoteMediaClientlistener);
        }
    }

    /**
     * Called only from onSessionStarted; startVideo relies on the listener already being attached
     * to the session's client.
     */
    private void initRemoteMediaClient() {
        RemoteMediaClient remoteMediaClient = getRemoteMediaClient();
        if (remoteMediaClient != null) {
            remoteMediaClient.addListener(remoteMediaClientlistener);
        }
    }

}
