/*
 * Drives Nielsen audience measurement through one shared AppSdk. It builds the SDK from string
 * resources, tracks whether the SDK has reported it is ready, and feeds it content and ad-break
 * metadata and playhead positions during playback. Readiness comes from the SDK notifier: code
 * 2001 marks it ready and any other code marks it not ready. loadMetadata sends metadata at once
 * when the SDK is ready; otherwise it rebuilds the SDK and sends the metadata from the notifier
 * once 2001 arrives. The isContentPlaying and isAdBreakPlaying flags, set in metadata callbacks,
 * decide which playhead updates reach the SDK, and the ad-break methods read mAdBreak, so
 * setAdBreak has to come first.
 */
package com.bellevik.amcapp.managers.analytics;

import android.content.Context;

import com.bellevik.amcapp.AMCApplication;
import com.bellevik.amcapp.R;
import com.bellevik.amcapp.models.NielsenMetaData;
import com.bellevik.amcapp.models.VideoData;
import com.bellevik.amcapp.utils.DevUtils;
import com.rentario.android.Stream;
import com.rentario.android.stream.AdBreak;
import com.nielsen.app.sdk.AppSdk;
import com.nielsen.app.sdk.IAppNotifier;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class NielsenManager {

    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static NielsenManager _instance = new NielsenManager();

    private AppSdk mAppSdk;
    private String mOptOutUrl;
    /**
     * Set only from notifier events: true after code 2001 while mAppSdk exists, false after any
     * other code.
     */
    private boolean mAppSdkIsReady;
    private AdBreak mAdBreak;
    private static final String TAG = NielsenManager.class.getSimpleName();
    /**
     * Each metadata callback sets one of these two flags and clears the other; stop clears both,
     * and resetAdBreak clears the ad flag.
     */
    private boolean isContentPlaying;
    private boolean isAdBreakPlaying;
    /**
     * Last content position sent. It starts at -1, so the first progress value, even 0, differs
     * from it and is forwarded.
     */
    private long mPlayHeadProgress = -1;

    /**
     * Set by play and used up by the next loaded content metadata, which then sends playhead 0
     * once.
     */
    private boolean mIsFirstTimeContentMetadataIsSent;

    /**
     * Key names of the configuration object handed to the AppSdk constructor.
     */
    private static final String APPNAME = "appname";
    private static final String APPID = "appid";
    private static final String APPVERSION = "appversion";
    private static final String SFCODE = "sfcode";

    public static NielsenManager getInstance() {
        return _instance;
    }

    /**
     * Initializes without an outer notifier; readiness is still tracked by the wrapper callback.
     */
    public void initialize() {
        initialize(null);
    }

    /**
     * Builds a new AppSdk on each call, closing and replacing any previous instance. A
     * JSONException while building the config leaves mAppSdk unchanged.
     */
    public void initialize(IAppNotifier callback) {
        try {
            Context context = AMCApplication.getAppContext();
            JSONObject appSdkConfig = createConfigObject(context);

            // Turns on SDK debug logging at level 'D' only for development builds.
            if (DevUtils.isDevBuild(context)) {
                AppSdk.setDebug('D');
            }

            IAppNotifier iappCallback = setupIAppNotifierCallback(callback);
            // The previous instance is closed before its reference is replaced, so it is not left
            // open.
            if (mAppSdk != null) {
                mAppSdk.close();
            }
            mAppSdk = new AppSdk(context, appSdkConfig, iappCallback);
        } catch (JSONException e) {
            Timber.e(e, "Couldn’t prepare JSONObject for appSdkConfig");
        }
    }

    public void appInForeground(Context context) {
        if (mAppSdk != null) {
            mAppSdk.appInForeground(context);
        }
    }

    public void appInBackground(Context context) {
        if (mAppSdk != null) {
            mAppSdk.appInBackground(context);
        }
    }

    /**
     * Forwarded only when the SDK exists and reports itself valid; otherwise the call is dropped.
     */
    public void userOptOut(String optionOut) {
        if (mAppSdk != null && mAppSdk.isValid()) {
            mAppSdk.userOptOut(optionOut);
        }
    }

    /**
     * Null until the first 2001 event arrives while an SDK is present.
     */
    public String getOptOutUrl() {
        return mOptOutUrl;
    }

    public AppSdk getAppSdk() {
        return mAppSdk;
    }

    /**
     * Starts a play session with the channel name and URL from videoData, then marks that the next
     * content metadata load should send playhead 0. The mark is set even if building the metadata
     * throws.
     */
    public void play(VideoData videoData) {
        if (mAppSdk != null && mAppSdk.isValid()) {
            try {
                mAppSdk.play(new NielsenMetaData.Builder().channelName(videoData.getTitle()).mediaUrl(videoData.getPublicUrl()).build());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            mIsFirstTimeContentMetadataIsSent = true;
        }
    }

    /**
     * Calls the SDK's stop only while content or an ad break is marked as playing, clearing both
     * flags first, so repeated calls send stop only once until a callback sets a flag again.
     */
    public void stop() {
        if (mAppSdk != null && mAppSdk.isValid()) {
            if (isContentPlaying || isAdBreakPlaying) {
                isContentPlaying = false;
                isAdBreakPlaying = false;
                mAppSdk.stop();
            }
        }
    }

    public void end() {
        if (mAppSdk != null && mAppSdk.isValid()) {
            mAppSdk.end();
        }
    }

    public void close() {
        if (mAppSdk != null && mAppSdk.isValid()) {
            mAppSdk.close();
        }
    }

    /*
        METADATA LOADERS
     */
    public void loadStaticMetaData(String assetId) {
        try {
            // Uses assetId as both section and asset id and passes no callback, so the play flags
            // stay unchanged.
            loadMetadata(new NielsenMetaData.Builder().type("static").section(assetId).assetId(assetId).build(), null);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Skipped while content is already marked as playing, so metadata loads once per stretch of
     * content.
     */
    public void loadVideoMetaData(final VideoData videoData, int hasAds) {
        if (!isContentPlaying) {

            MetaDataCallback metaDataCallback = new MetaDataCallback() {
                @Override
                public void onMetaDataLoaded() {
                    isContentPlaying = true;
                    isAdBreakPlaying = false;

                    // Right after play, the first content metadata also resets the playhead to 0,
                    // and clearing the mark stops later loads from doing so again.
                    if (mIsFirstTimeContentMetadataIsSent) {
                        setPlayheadPosition(0);
                        mIsFirstTimeContentMetadataIsSent = false;
                    }
                }

                @Override
                public void onMetaDataFailed() {

                }
            };

            try {
                //noinspection UnnecessaryLocalVariable
                JSONObject metadata = new NielsenMetaData.Builder().videoData(videoData).tv(false).type("content").hasAds(hasAds).build();
                loadMetadata(metadata, metaDataCallback);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Skipped while an ad break is already marked as playing. adBreakList must be non-null and
     * non-empty because its first element is read, and mAdBreak's index in it picks the asset id,
     * such as "preroll" or "midroll-2".
     */
    public void loadAdBreakMetaData(final List<AdBreak> adBreakList, int streamDuration) {
        if (!isAdBreakPlaying) {
            final int adBreakPosition = getAdBreakPosition(adBreakList);

            MetaDataCallback metaDataCallback = new MetaDataCallback() {
                @Override
                public void onMetaDataLoaded() {
                    isContentPlaying = false;
                    isAdBreakPlaying = true;
                }

                @Override
                public void onMetaDataFailed() {

                }
            };

            try {
                //noinspection UnnecessaryLocalVariable
                JSONObject metadata = new NielsenMetaData.Builder().assetId(getAdBreakAssetId(adBreakPosition, adBreakList.get(0))).type(getAdBreakType(streamDuration)).build();
                loadMetadata(metadata, metaDataCallback);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * When the SDK is ready, loads the metadata and runs onMetaDataLoaded at once. Otherwise it
     * rebuilds the SDK and defers both to the notifier, where a code other than 2001 calls
     * onMetaDataFailed instead. Each 2001 event that notifier receives loads the metadata again.
     */
    public void loadMetadata(final JSONObject metadata, final MetaDataCallback metaDataCallback) {
        if (isSdkReady()) {
            mAppSdk.loadMetadata(metadata);

            if (metaDataCallback != null) {
                metaDataCallback.onMetaDataLoaded();
            }
        } else {
            initialize(new IAppNotifier() {
                @Override
                public void onAppSdkEvent(long timestamp, int code, String description) {
                    // Repeats the wrapper's readiness update; the wrapper from
                    // setupIAppNotifierCallback sets the flag and then calls this callback last.
                    mAppSdkIsReady = mAppSdk != null && code == 2001;

                    if (mAppSdkIsReady) {
                        mAppSdk.loadMetadata(metadata);
                        if (metaDataCallback != null) {
                            metaDataCallback.onMetaDataLoaded();
                        }
                    } else {
                        if (metaDataCallback != null) {
                            metaDataCallback.onMetaDataFailed();
                        }
                    }
                }
            });
        }
    }

    /*
        PLAYHEAD SETTERS
     */
    public void setPlayheadPosition(long position) {
        // Dropped unless the SDK is ready.
        if (isSdkReady()) {
            mAppSdk.setPlayheadPosition(position);
        }
    }

    /**
     * adBreak must not be null because its duration is read right away for the log line.
     */
    public void setAdBreak(AdBreak adBreak) {
        mAdBreak = adBreak;
        Timber.d("[Ad duration: " + mAdBreak.getDuration() + "]");
    }

    public void resetAdBreak() {
        mAdBreak = null;
        isAdBreakPlaying = false;
    }

    /**
     * Turns a countdown into elapsed ad time: a break of duration 30 with 12 remaining sends
     * position 18.
     */
    public void setAdBreakPlayHeadPosition(int durationRemaining) {
        if (isAdBreakPlaying) {
            int duration = mAdBreak.getDuration();
            setPlayheadPosition(duration - durationRemaining);
        }
    }

    /**
     * Sends progress only while content is marked as playing and only when it changed, so 5, 5, 6
     * sends 5 and then 6.
     */
    public void setContentPlayHeadPosition(int progress) {
        if (isContentPlaying) {
            if (mPlayHeadProgress != progress) {
                mPlayHeadProgress = progress;
                setPlayheadPosition(mPlayHeadProgress);
            }
        }
    }

    /**
     * Reads mAdBreak, so it needs a prior setAdBreak and no resetAdBreak since.
     */
    public int getAdBreakDuration() {
        return mAdBreak.getDuration();
    }

    /**
     * A null stream gives N_A_ADS, a stream with null or empty ad breaks gives NO_ADS, and any
     * other stream gives ADS.
     */
    public int hasAds(Stream stream) {
        if (stream == null) {
            return NielsenMetaData.N_A_ADS;
        } else if (stream.getAdBreaks() == null || stream.getAdBreaks().isEmpty()) {
            return NielsenMetaData.NO_ADS;
        } else {
            return NielsenMetaData.ADS;
        }
    }

    /**
     * Builds the SDK config from string resources, with the app version fixed in code.
     */
    private JSONObject createConfigObject(Context context) throws JSONException {
        return new JSONObject()
                .put(APPID, context.getString(R.string.nielsen_api_id))
                .put(APPVERSION, "1.9.9")
                .put(APPNAME, context.getString(R.string.nielsen_app_name))
                .put(SFCODE, context.getString(R.string.nielsen_sfcode));
    }

    /**
     * Wraps the caller's notifier: on code 2001 with an SDK present it stores the opt-out URL
     * once, then updates readiness and finally forwards the event to the caller, if one was given.
     */
    private IAppNotifier setupIAppNotifierCallback(final IAppNotifier callback) {
        return new IAppNotifier() {
            @Override
            public void onAppSdkEvent(long timestamp, int code, String description) {
                if (mAppSdk != null && code == 2001) {
                    if (mOptOutUrl == null || mOptOutUrl.isEmpty()) {
                        mOptOutUrl = mAppSdk.userOptOutURLString();
                    }
                }

                mAppSdkIsReady = mAppSdk != null && code == 2001;

                if (callback != null) {
                    callback.onAppSdkEvent(timestamp, code, description);
                }
            }
        };
    }

    private boolean isSdkReady() {
        return mAppSdk != null && mAppSdk.isValid() && mAppSdkIsReady;
    }

    /**
     * Returns the index of the first entry whose start time equals mAdBreak's, or -1 for a null
     * list, no match, or a null start time on mAdBreak.
     */
    private int getAdBreakPosition(List<AdBreak> adBreakList) {
        if (adBreakList != null) {
            for (int i = 0; i < adBreakList.size(); i++) {
                if (mAdBreak.getStartTime() != null && mAdBreak.getStartTime().equals(adBreakList.get(i).getStartTime())) {
                    return i;
                }
            }
            return -1;
        }

        return -1;
    }

    /**
     * -1 gives "", and index 0 with mAdBreak starting at 0 gives "preroll". Otherwise numbering
     * depends on whether the list's first break starts at 0: with a preroll first, index 2 gives
     * "midroll-2"; without one, index 1 also gives "midroll-2" because of the +1 shift.
     */
    private String getAdBreakAssetId(int adBreakPosition, AdBreak adBreak) {
        if (adBreakPosition < 0) {
            return "";
        }

        if (adBreakPosition == 0 && mAdBreak.getStartTime() == 0) {
            return "preroll";
        } else if (adBreak.getStartTime() == 0) {
            return "midroll-" + adBreakPosition;
        } else {
            return "midroll-" + (adBreakPosition + 1);
        }
    }

    /**
     * Start 0 means "preroll". A break whose start plus duration equals streamDuration, such as
     * start 1770 and duration 30 in a stream of 1800, means "postroll". Anything else is
     * "midroll", so all three values must use the same units.
     */
    private String getAdBreakType(int streamDuration) {
        if (mAdBreak.getStartTime() == 0) {
            return "preroll";
        } else if (mAdBreak.getStartTime() + mAdBreak.getDuration() == streamDuration) {
            return "postroll";
        } else {
            return "midroll";
        }
    }

    /**
     * Lets the metadata loaders change play state only after the metadata has been handed to the
     * SDK.
     */
    private interface MetaDataCallback {
        void onMetaDataLoaded();

        void onMetaDataFailed();
    }
}
