/*
 * Wraps the Localytics analytics library behind one shared instance, so app code can report screen
 * views and named events without calling the library directly. Every call into the library first
 * reads a string resource and goes ahead only when its text is exactly "true"; when it isn't,
 * nothing is sent. The track methods turn their arguments into string-to-string maps, writing "NA"
 * for several null values and "Yes"/"No" for booleans, then pass them through trackEvent. Four
 * per-session counters are raised by callers and reported, then zeroed, by trackSessionSummary,
 * which also closes the library session.
 */
package com.bellevik.amcapp.managers.analytics;

import android.content.Intent;

import com.bellevik.amcapp.AMCApplication;
import com.bellevik.amcapp.R;
import com.localytics.android.Localytics;

import java.util.HashMap;
import java.util.Map;

public class LocalyticsManager {

    /**
     * Created when the class loads, so getInstance never returns null and needs no locking.
     */
    private static LocalyticsManager _instance = new LocalyticsManager();

    /**
     * Event names passed as the first argument of Localytics.tagEvent by the track methods below.
     */
    public static final String EVENT_TYPE_APPLICATION_START = "App Launch";
    public static final String EVENT_TYPE_LOGOUT = "Logout";
    public static final String EVENT_TYPE_LOGIN = "Login";
    public static final String EVENT_TYPE_SEARCH = "Search";
    public static final String EVENT_TYPE_SHOW_OVERVIEW = "Show Overview";
    public static final String EVENT_TYPE_EPISODE_OVERVIEW = "Episode Overview";
    public static final String EVENT_TYPE_RECENTLY_WATCHED = "Recently Watched";
    public static final String EVENT_TYPE_VIDEO_SUMMARY = "Video Summary";
    public static final String EVENT_TYPE_BUY_NOW = "Buy Now";
    public static final String EVENT_TYPE_SESSION_SUMMARY = "Session Summary";
    public static final String EVENT_TYPE_SHARE = "Share";

    /**
     * Screen names for tagScreen; some share their text with event names, such as "Recently
     * Watched" and "Episode Overview", but they are separate constants.
     */
    public static final String SCREEN_NAME_SIGN_OUT = "Sign Out";
    public static final String SCREEN_NAME_SIGN_IN = "Sign In";
    public static final String SCREEN_NAME_RECENTLY_WATCHED = "Recently Watched";
    public static final String SCREEN_NAME_MOVIES = "movies";
    public static final String SCREEN_NAME_SHOWS = "Shows";
    public static final String SCREEN_NAME_ABOUT_THE_SHOW = "About The Show";
    public static final String SCREEN_NAME_EPISODE_OVERVIEW = "Episode Overview";
    public static final String SCREEN_NAME_VIDEO_PLAYER = "Video Player";
    public static final String SCREEN_NAME_SEARCH_FOUND = "Search Found";
    public static final String SCREEN_NAME_SEARCH_FOUND_EPISODES = "Search Found - Episodes";
    public static final String SCREEN_NAME_SEARCH_FOUND_EXTRAS = "Search Found - Extras";
    public static final String SCREEN_NAME_SEARCH_NOT_FOUND = "Search Not Found";
    public static final String SCREEN_NAME_FAQ = "FAQ";
    public static final String SCREEN_NAME_COOKIES = "Cookies";
    public static final String SCREEN_NAME_PRIVACY_POLICY = "Privacy Policy";
    public static final String SCREEN_NAME_TERMS_OF_USE = "Terms of Use";
    public static final String SCREEN_NAME_SETTINGS = "Settings";
    public static final String SCREEN_NAME_PROVIDERS = "Providers";
    public static final String SCREEN_NAME_SHOW_OVERVIEW = "Show Overview";

    /**
     * Values for the Source attribute sent by trackApplicationStartEvent.
     */
    public static final String APPLICATION_START_EVENT_DIRECT = "Direct";
    public static final String APPLICATION_START_EVENT_PUSH = "Push";

    /**
     * Values for the selectedPlay argument of trackRecentlyWatched.
     */
    public static final String RECENTLY_WATCHED_EVENT_RESTART = "Restart";
    public static final String RECENTLY_WATCHED_EVENT_RESUME = "Resume";

    /**
     * Session counters that grow through the increase methods and are sent, then reset to zero, by
     * trackSessionSummary.
     */
    private int episodesViewedCount = 0;
    private int episodesCompletedCount = 0;
    private int extrasViewedCount = 0;
    private int extrasCompletedCount = 0;

    public static LocalyticsManager getInstance() {
        return _instance;
    }

    /**
     * Reads the localytics_enabled resource on every call and compares it case-sensitively with
     * "true", so "True" or " true" turns tracking off.
     */
    private boolean getLocalytics() {
        boolean isLocalytics = AMCApplication.getAppContext().getString(R.string.localytics_enabled).contentEquals("true");
        return isLocalytics;
    }

    public void handleTestMode(Intent intent) {
        if (getLocalytics()) {
            Localytics.handleTestMode(intent);
        }
    }

    /**
     * Registers for push with the sender id held in the localytics_gcm_sender_id string resource.
     */
    public void registerForPush() {
        if (getLocalytics()) {
            Localytics.registerPush(AMCApplication.getAppContext().getString(R.string.localytics_gcm_sender_id));
        }
    }

    public void openSession() {
        if (getLocalytics()) {
            Localytics.openSession();
        }
    }

    /**
     * Despite its name this only uploads queued data; the library session itself is closed in
     * trackSessionSummary.
     */
    public void closeSession() {
        if (getLocalytics()) {
            Localytics.upload();
        }
    }

    /**
     * Tags the screen, then uses the same screen name to trigger any in-app message tied to it.
     */
    public void tagScreen(String screen) {
        if (getLocalytics()) {
            Localytics.tagScreen(screen);
            Localytics.triggerInAppMessage(screen);
        }
    }

    public void trackEvent(String eventType, Map<String, String> data) {
        if (getLocalytics()) {
            Localytics.tagEvent(eventType, data);
        }
    }

    /**
     * Same as the two-argument form but forwards clv as the third argument of tagEvent;
     * trackVideoSummary passes 1 here.
     */
    public void trackEvent(String eventType, Map<String, String> data, int clv) {
        if (getLocalytics()) {
            Localytics.tagEvent(eventType, data, clv);
        }
    }

    public void trackApplicationStartEvent(String source) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("Source", source);
        trackEvent(EVENT_TYPE_APPLICATION_START, data);
    }

    /**
     * A null provider or previousScreen becomes "NA", and success is sent as "Yes" or "No".
     */
    public void trackLoginEvent(String provider, boolean success, String previousScreen) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("Provider", (provider == null) ? "NA" : provider);
        data.put("Success", (success) ? "Yes" : "No");
        data.put("Previous Screen", (previousScreen == null) ? "NA" : previousScreen);
        trackEvent(EVENT_TYPE_LOGIN, data);
    }

    /**
     * The result count is sent as text, so 12 becomes "12". Only the selected title and type fall
     * back to "NA", so a null searchTerm goes into the map as null.
     */
    public void trackSearchResults(String searchTerm, int numOfResults, String selectedVideoTitle, String selectedVideoType) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("Search Term", searchTerm);
        data.put("Number of Search Results", String.valueOf(numOfResults));
        data.put("Selected Video", (selectedVideoTitle == null) ? "NA" : selectedVideoTitle);
        data.put("Selected Video Type", (selectedVideoType == null) ? "NA" : selectedVideoType);
        trackEvent(EVENT_TYPE_SEARCH, data);
    }

    /**
     * All three values are stored unchanged, nulls included.
     */
    public void trackShowOverview(String showName, String seasonNumber, String availableEpisodes) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("Show Name", showName);
        data.put("Season", seasonNumber);
        data.put("Available Episodes", availableEpisodes);
        trackEvent(EVENT_TYPE_SHOW_OVERVIEW, data);
    }

    /**
     * daysLeft is sent as its decimal text even when it is zero or negative, unlike
     * trackVideoSummary, which sends "NA" for any value that is not positive.
     */
    public void trackEpisodeOverview(String showName, String episodeName, int daysLeft, boolean viewEpisode, boolean viewExtras) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("Show Name", showName);
        data.put("Episode Name", episodeName);
        data.put("Days Left", String.valueOf(daysLeft));
        data.put("View Episode", (viewEpisode) ? "Yes" : "No");
        data.put("View Extras", (viewExtras) ? "Yes" : "No");
        trackEvent(EVENT_TYPE_EPISODE_OVERVIEW, data);
    }

    /**
     * Only selectedPlay falls back to "NA"; episodeName is stored as given.
     */
    public void trackRecentlyWatched(String episodeName, String selectedPlay) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("Episode Name", episodeName);
        data.put("Selected Play", (selectedPlay == null) ? "NA" : selectedPlay);
        trackEvent(EVENT_TYPE_RECENTLY_WATCHED, data);
    }

    /**
     * Flattens one playback into a single Video Summary event. When increaseCLV is true the event
     * goes through the three-argument trackEvent with a value of 1; otherwise it goes through the
     * two-argument form.
     */
    public void trackVideoSummary(boolean isRecentlyWatched,
                                  String showName,
                                  String episodeName,
                                  String extrasName,
                                  String videoId,
                                  int numOfAdsViewed,
                                  int daysLeft,
                                  boolean isSubtitlesOn,
                                  boolean isVideoCompleted,
                                  String videoType,
                                  String segmentViewed,
                                  int videoLength,
                                  int timeWatched,
                                  boolean videoPaused,
                                  int videoPauseCount,
                                  boolean videoBuffered,
                                  boolean videoScrubbed,
                                  int videoScrubCount,
                                  boolean shownError,
                                  String reasonForExit,
                                  boolean isChromecastConnected,
                                  boolean increaseCLV) {
        Map<String, String> data = new HashMap<String, String>();

        data.put("Recently Watched", (isRecentlyWatched) ? "Yes" : "No");
        data.put("Show Name", (showName == null) ? "NA" : showName);
        data.put("Episode Name", (episodeName == null) ? "NA" : episodeName);
        data.put("Extras Name", (extrasName == null) ? "NA" : extrasName);
        data.put("Video ID", (videoId == null) ? "NA" : videoId);
        data.put("Ads viewed", String.valueOf(numOfAdsViewed));
        // Only positive values are sent as numbers: 3 gives "3", while 0 or -2 gives "NA".
        data.put("Days Left", (daysLeft > 0) ? String.valueOf(daysLeft) : "NA");
        data.put("Subtitles ON", (isSubtitlesOn) ? "Yes" : "No");
        data.put("Video Completed", (isVideoCompleted) ? "Yes" : "No");
        data.put("Video Type", (videoType == null) ? "NA" : videoType);
        // segmentViewed, like reasonForExit below, has no null fallback and is stored as given.
        data.put("Segment Viewed", segmentViewed);
        data.put("Video Length", String.valueOf(videoLength));
        data.put("Time Watched", String.valueOf(timeWatched));
        data.put("Video Paused", (videoPaused) ? "Yes" : "No");
        data.put("Video Pause Count", String.valueOf(videoPauseCount));
        data.put("Video Buffered", (videoBuffered) ? "Yes" : "No");
        data.put("Video Scrubbed", (videoScrubbed) ? "Yes" : "No");
        data.put("Video Scrub Count", String.valueOf(videoScrubCount));
        data.put("Shown Error", (shownError) ? "Yes" : "No");
        data.put("Reason For Exit", reasonForExit);
        data.put("Chromecast Connected", (isChromecastConnected) ? "Yes" : "No");
        if (!increaseCLV) {
            trackEvent(EVENT_TYPE_VIDEO_SUMMARY, data);
        } else {
            trackEvent(EVENT_TYPE_VIDEO_SUMMARY, data, 1);
        }
    }

    /**
     * Sends the event with an empty attribute map rather than null.
     */
    public void trackLogout() {
        Map<String, String> data = new HashMap<String, String>();
        trackEvent(EVENT_TYPE_LOGOUT, data);
    }

    /**
     * Only previousScreen falls back to "NA"; showName is stored as given.
     */
    public void trackBuyNow(String previousScreen, String showName) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("Previous Screen", (previousScreen == null) ? "NA" : previousScreen);
        data.put("Show Name", showName);
        trackEvent(EVENT_TYPE_BUY_NOW, data);
    }

    /**
     * Each increase method adds one to its counter, and the totals carry across calls until
     * trackSessionSummary zeroes them.
     */
    public void increaseEpisodesViewedCount() {
        episodesViewedCount++;
    }

    public void increaseEpisodesCompletedCount() {
        episodesCompletedCount++;
    }

    public void increaseExtrasViewedCount() {
        extrasViewedCount++;
    }

    public void increaseExtrasCompletedCount() {
        extrasCompletedCount++;
    }

    /**
     * Sends the four counters, closes the library session when tracking is on, then zeroes the
     * counters. The reset runs even when tracking is off, so counts never carry into the next
     * session: two viewed episodes send "2", and the next summary starts again from "0".
     */
    public void trackSessionSummary() {
        Map<String, String> data = new HashMap<String, String>();
        data.put("Episodes Viewed", String.valueOf(episodesViewedCount));
        data.put("Episodes Completed", String.valueOf(episodesCompletedCount));
        data.put("Extras Viewed", String.valueOf(extrasViewedCount));
        data.put("Extras Completed", String.valueOf(extrasCompletedCount));
        trackEvent(EVENT_TYPE_SESSION_SUMMARY, data);
        if (getLocalytics()) {
            Localytics.closeSession();
        }

        episodesViewedCount = 0;
        episodesCompletedCount = 0;
        extrasViewedCount = 0;
        extrasCompletedCount = 0;
    }

    /**
     * Each of the three values falls back to "NA" when null.
     */
    public void trackShare(String showName, String episodeName, String url) {
        Map<String, String> data = new HashMap<String, String>();
        data.put("Show Name", (showName == null) ? "NA" : showName);
        data.put("Episode Name", (episodeName == null) ? "NA" : episodeName);
        data.put("Url", (url == null) ? "NA" : url);
        trackEvent(EVENT_TYPE_SHARE, data);
    }
}
