/*
 * Reports video content and ad playback to comScore through one shared StreamingTag held in static
 * state. Constructing the class replaces that shared tag. newStreamingTag does this only when the
 * video id differs from the last one, so repeated calls for one video reuse the tag until resetPID
 * clears the id. initComScore must run before the playback methods, because it stores the context
 * they read when building labels, and it sets up the comScore SDK from string resources.
 */
package com.bellevik.amcapp.managers.analytics;

import android.content.Context;

import com.bellevik.amcapp.R;
import com.bellevik.amcapp.models.VideoData;
import com.comscore.analytics.comScore;
import com.comscore.streaming.StreamingTag;

import java.util.HashMap;

import timber.log.Timber;

public class ComScoreManager {

    /**
     * Shared by all calls; every constructor call overwrites it.
     */
    static StreamingTag mStreamingTag;
    private static Context mContext;
    private static String lastVideoPlayed = "";

    /**
     * Called only for its side effect of installing a fresh shared tag.
     */
    public ComScoreManager() {

        mStreamingTag = new StreamingTag();
        Timber.i("NEW STREAMING");

    }

    static public void newStreamingTag(String pid) {

        // The same id as last time keeps the current tag: the sequence "a", "a", "b" creates tags
        // only for the first "a" and for "b".
        if(lastVideoPlayed.equals(pid)) {
            return;
        }

        lastVideoPlayed = pid;
        new ComScoreManager();
        Timber.i(pid);

    }

    public static void resetPID() {
        lastVideoPlayed = "";
        Timber.i("Reset Pid");
    }

    public static void stopped() {

        // Nothing is stopped before a tag exists or after resetPID has cleared the id.
        if (mStreamingTag == null || lastVideoPlayed.isEmpty()) {
            return;
        }

        mStreamingTag.stop();
        Timber.i("Stop playback");
    }

    public static void contentPlaybackStarted(VideoData mVideoData, int duration) {

        HashMap<String, String> data = createDataWith(mVideoData, duration);

        if (mStreamingTag != null) {

            mStreamingTag.playVideoContentPart(data);
            Timber.i("Playing video: " + data.toString());
        }
    }

    public static void contentAdStarted(VideoData mVideoData, int duration) {

        HashMap<String, String> data = createDataWith(mVideoData, duration);

        if (mStreamingTag != null) {
            mStreamingTag.playVideoAdvertisement(data);
            Timber.i("Playing ads video: " + data.toString());
        }
    }

    private static HashMap<String, String> createDataWith(VideoData mVideoData, int duration) {

        String show = mVideoData.getShow();
        String episode = mVideoData.getTitle();
        String seasonNumber = mVideoData.getSeason();
        String episodeNumber = mVideoData.getEpisode();

        HashMap<String, String> data = new HashMap<>();

        data.put("ns_st_ci", mVideoData.getGuid());
        // mContext is set only by initComScore, which must have run before this is called.
        data.put("c3", mContext.getString(R.string.comscore_app_name));
        // Missing show, title, season or episode values become the text "null" here, while
        // ns_st_pr and ns_st_ep below get the raw value, which may be null.
        data.put("c4", show != null ? show : "null");
        data.put("c6", episode != null ? episode : "null");
        data.put("ns_st_pu", mContext.getString(R.string.comscore_app_name));
        data.put("ns_st_pr", show);
        data.put("ns_st_ep", episode);
        data.put("ns_st_sn", seasonNumber != null ? seasonNumber : "null");
        data.put("ns_st_en", episodeNumber != null ? episodeNumber : "null");
        data.put("ns_st_cl", String.valueOf(duration));
        data.put("ns_st_st", "*null");
        data.put("ns_st_ge", "*null");
        data.put("ns_st_ti", "*null");
        data.put("ns_st_ia", "*null");
        data.put("ns_st_ce", "*null");
        data.put("ns_st_ddt", "*null");
        data.put("ns_st_tdt", "*null");

        return data;
    }

    public static void initComScore(Context context) {

        // An existing tag is kept, but the context and SDK settings are applied again on every
        // call.
        if(mStreamingTag == null) {

            new ComScoreManager();
            Timber.i("Init Comscore");
        }

        mContext = context;

        comScore.setAppContext(context);
        comScore.setCustomerC2(context.getString(R.string.comscore_client_id));
        comScore.setPublisherSecret(context.getString(R.string.comscore_publisher_secret));
        comScore.setAppName(context.getString(R.string.comscore_app_name));
        comScore.enableAutoUpdate(800, true);
        comScore.setDebug(false);
    }
}
