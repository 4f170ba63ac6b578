/*
 * Sends Google Analytics events and screen views from one shared tracker, tagging each hit with a
 * per-process user id and, for most events, the current MVPD provider. initGoogleAnalytics must
 * run first, because it creates the tracker and sets the id. Each public send method fixes a
 * screen name, category, action and label, then passes through the sendEvent overloads to the
 * seven-argument one, which sets the screen name and builds the hit in buildEvent. Video details
 * given to the six-argument sendVideoEvent wait in fields for the next built event. Scroll depth
 * is sent once per 25% step between beginScrollReport calls.
 */
package com.bellevik.amcapp.managers.analytics;

import android.content.Context;
import android.text.TextUtils;

import com.bellevik.amcapp.R;
import com.bellevik.amcapp.managers.auth.AuthenticationManager;
import com.bellevik.amcapp.models.VideoData;
import com.bellevik.amcapp.utils.DisplayUtils;
import com.comscore.streaming.StreamingTag;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;
import java.util.Map;

public class GoogleAnalyticsManager {

    public static final boolean SEND_PROVIDER = true;

    private Context mContext;

    private static GoogleAnalyticsManager mInstance;

    /**
     * Maps each 25% step from 0 to 100 to whether it has been reported; only keys present here can
     * be reported.
     */
    private HashMap<Integer, Boolean> scrollPostions = new HashMap<>();


    private Tracker mTracker;
    private GoogleAnalytics mAnalytics;

    private String GA_UID;

    /**
     * Non-empty only between the six-argument sendVideoEvent and the next buildEvent, which clears
     * it.
     */
    private String mVideoPosition = "";
    private VideoData mVideoData;
    private String episodeTitle;

    StreamingTag mStreamingTag;

    /**
     * 1800 seconds, used as the local dispatch period, so queued hits go out every 30 minutes.
     */
    public static final int MINUTES_30 = 60 * 30;

    public static GoogleAnalyticsManager getInstance() {
        if(mInstance == null){
            mInstance = new GoogleAnalyticsManager();
        }
        return mInstance;
    }

    private GoogleAnalyticsManager(){
    }

    public String getGaUid(){
        return GA_UID;
    }

    public void initGoogleAnalytics(Context context){

        mContext = context;

        mAnalytics = GoogleAnalytics.getInstance(context);
        mAnalytics.setLocalDispatchPeriod(MINUTES_30);

        mTracker = mAnalytics.newTracker(mContext.getResources().getString(R.string.GAKey));
        mTracker.enableExceptionReporting(true);
        mTracker.enableAdvertisingIdCollection(true);
        mTracker.enableAutoActivityTracking(true);

        mTracker.setAppName("AMC TVE Mobile App-UI Centric");

        // The value is the same on every call, since GenerateUUID keeps one id per process; it
        // becomes custom dimension 1 on every event.
        GA_UID = GenerateUUID.getInstance().getUUID();
    }

    public void sendMenuClickEvent(String menuName){
        sendEvent("menu",
                "UX",
                "click",
                menuName, SEND_PROVIDER);
    }

    public void sendPageLoadEvent(String pageName, String pageID){

        Map<String, String> attributes = new HashMap<>();
        // The page ID travels as an extra field that buildEvent merges into the hit.
        attributes.put("ID", pageID);

        sendEvent("page",
                "UI",
                "load",
                pageName,
                null,
                SEND_PROVIDER,
                attributes);
    }

    public void sendActionControlEvent(String actionName, String eventName){

        Map<String, String> attributes = new HashMap<>();
        attributes.put("ID", eventName);

        sendEvent("action",
                "CTA",
                "click",
                actionName,
                null,
                SEND_PROVIDER,
                attributes);
    }

    public void sendEvent(String eventName, String eventVar){

        Map<String, String> attributes = new HashMap<>();
        attributes.put("ID", eventVar);

        sendEvent("page",
                "UI",
                "click",
                eventName,
                null,
                SEND_PROVIDER,
                attributes);
    }

    public void sendVideoEvent(String event_category, String event_action, String event_label){
        // A label is given with no explicit provider, so dimension 2 becomes the current provider
        // id or "none".
        sendEvent("video", event_category, event_action, event_label, SEND_PROVIDER);
    }

    public void sendVideoEvent(String event_category, String event_action, String event_label, String videoPosition, VideoData videoData, String mEpisodeTitle) {
        this.mVideoPosition = videoPosition;
        this.mVideoData = videoData;
        this.episodeTitle = mEpisodeTitle;
        // sendEvent builds the hit right away, so this event carries the stored values; mVideoData
        // and episodeTitle stay set afterwards but are used only when a new position is given.
        sendEvent("video", event_category, event_action, event_label, SEND_PROVIDER);
    }

    public void sendLoginEvent(String event_category, String event_action, String event_label){
        sendEvent("login", event_category, event_action, event_label, SEND_PROVIDER);
    }

    public void sendLogoutEvent(String event_category, String event_action, String event_label){
        sendEvent("logout", event_category, event_action, event_label, SEND_PROVIDER);
    }

    public void sendHamburgerEvent(String event_category, String event_action, String event_label){
        sendEvent("hamburger", event_category, event_action, event_label, SEND_PROVIDER);
    }

    public void sendShowEvent(String event_category, String event_action){
        // With no label the boolean overload is chosen, so the provider dimension is still sent.
        sendEvent("show", event_category, event_action, null, SEND_PROVIDER);
    }

    public void sendMoviesEvent(String event_category, String event_action){
        sendEvent("movies", event_category, event_action, null, SEND_PROVIDER);
    }

    public void sendMoviesPageLoadEvent(){
        sendEvent("movies",
                "UI",
                "Load",
                null,
                SEND_PROVIDER);
    }

    public void sendMovieEvent(String movieCategory, String movieTitle, String event_action){
        // The category is the cleaned title alone when movieCategory is empty, otherwise the
        // cleaned category and title joined by "/".
        sendEvent("movies",
                (TextUtils.isEmpty(movieCategory) ? DisplayUtils.regExForGA(movieTitle) : DisplayUtils.regExForGA(movieCategory) + "/" + DisplayUtils.regExForGA(movieTitle)),
                event_action,
                null,
                SEND_PROVIDER);
    }

    public void sendMoviePageLoadEvent(String movieCategory, String movieTitle){
        sendEvent("movies",
                (TextUtils.isEmpty(movieCategory) ? DisplayUtils.regExForGA(movieTitle) : DisplayUtils.regExForGA(movieCategory) + "/" + DisplayUtils.regExForGA(movieTitle)),
                "load",
                null,
                SEND_PROVIDER);
    }

    public void sendLogInEvent(String screenName){
        sendLogInEvent(screenName, null);
    }

    public void sendLogInEvent(String screenName, String eventLabel){
        // With no label the label is "video:playbutton", and "home" gives "home:signin"; this
        // four-argument overload sends no provider dimension.
        sendEvent(screenName,
                "mvpd_auth",
                "prompt_login",
                TextUtils.isEmpty(eventLabel) ? "video:playbutton" : eventLabel + ":signin");
    }

    public void sendSelectProviderEvent(String provider) {
        // Lowercases the name and turns each space into an underscore, so "My Cable Co" becomes
        // "my_cable_co"; it is passed as the explicit provider, so it fills dimension 2 in place
        // of the current provider.
        final String providerName = provider.toLowerCase().replaceAll(" ","_");
        sendEvent("providers",
                "mvpd_auth",
                "select_mvpd",
                "mvpd_prompt",
                providerName);
    }

    public void sendShowAllProviders() {
        // Like sendExitProviders, this goes through the four-argument overload, which passes
        // sendProvider false, so no provider dimension is sent.
        sendEvent("providers",
                "mvpd_auth",
                "show_all_mvpds",
                "mvpd_prompt");
    }

    public void sendExitProviders() {
        sendEvent("providers",
                "mvpd_auth",
                "exit",
                "mvpd_prompt");
    }


    /**
     *  Pass two longs representing pixels, like a ScrollView's computeVerticalScrollRange() and getScrollY()
     * @param scrollRange total scrollable length
     * @param verticalScrollOffset current scroll offset
     */
    public void reportScrollPositionIfNeeded(long scrollRange, long verticalScrollOffset) {

        // Float division, then truncation: an offset of 1300 in a range of 2000 gives 65.
        long percentage = (long) (((float) verticalScrollOffset / (float) scrollRange) * 100);
        // Rounds down to a 25 step: 65 % 25 = 15, so 65 becomes 50.
        int roundOffToNearest = (int) (percentage % 25);
        percentage = percentage - roundOffToNearest;

        // Sends only for a step that beginScrollReport registered and that is still false, so each
        // step goes out once; values over 100, and any value before beginScrollReport, find no key
        // and send nothing.
        if (scrollPostions.get((int) percentage) != null && !scrollPostions.get((int) percentage).booleanValue()) {

            sendEvent("scroll", "scroll_depth",
                    "" + percentage, SEND_PROVIDER);
            scrollPostions.put((int) percentage, true);
        }
    }

    /**
     * Set up the hashmap used to track scroll position
     */
    public void beginScrollReport(){
        // Clearing first lets a new page report every step again.
        scrollPostions.clear();
        int counter = 25;
        // Keys 0, 25, 50, 75 and 100, all starting as unreported.
        for (int i = 0; i < 5; i++) {
            scrollPostions.put(i * counter,false);
        }
    }


    public void sendCampaignTracking(String sceenName, String url) {

        // The screen name stays on the tracker for later hits until this method or sendEvent sets
        // another.
        mTracker.setScreenName(sceenName);

        mTracker.send(new HitBuilders.ScreenViewBuilder()
                .setCampaignParamsFromUrl(url)
                .build());
    }

    private void sendEvent(String screenName, String eventCategory, String eventAction, String eventLabel){
        sendEvent(screenName, eventCategory, eventAction, eventLabel, null, false, null);
    }

    private void sendEvent(String screenName, String eventCategory, String eventAction, boolean sendProvider){
        sendEvent(screenName, eventCategory, eventAction, null, null, sendProvider, null);
    }

    private void sendEvent(String screenName, String eventCategory, String eventAction, String eventLabel, boolean sendProvider){
        sendEvent(screenName, eventCategory, eventAction, eventLabel, null, sendProvider, null);
    }

    private void sendEvent(String screenName, String eventCategory, String eventAction, String eventLabel, String provider){
        sendEvent(screenName, eventCategory, eventAction, eventLabel, provider, false, null);
    }

    private void sendEvent(String screenName, String eventCategory, String eventAction, String eventLabel, String provider, boolean sendProvider, Map<String, String>attributes){

        // Set before the hit is built, so the hit goes out under this screen name.
        mTracker.setScreenName(screenName);

        mTracker.send(buildEvent(eventCategory, eventAction, eventLabel, provider, sendProvider, attributes));
    }

    private Map<String, String> buildEvent(String eventCategory, String eventAction, String eventLabel, String provider, boolean sendProvider, Map<String, String>attributes){

        HitBuilders.EventBuilder eventBuilder = new HitBuilders.EventBuilder();

        // A null or empty category, action or label is left off the hit.
        if(!TextUtils.isEmpty(eventCategory)) {
            eventBuilder.setCategory(eventCategory);
        }
        if(!TextUtils.isEmpty(eventAction)) {
            eventBuilder.setAction(eventAction);
        }
        if(!TextUtils.isEmpty(eventLabel)) {
            eventBuilder.setLabel(eventLabel);
        }

        eventBuilder.setCustomDimension(1, GA_UID);

        // An explicit provider wins. Otherwise dimension 2 is set only when sendProvider is true,
        // to the current provider id, or "none" when there is no provider.
        if (!TextUtils.isEmpty(provider)) {
            eventBuilder.setCustomDimension(2, provider);
        } else {
            if (sendProvider) {
                eventBuilder.setCustomDimension(2, AuthenticationManager.getInstance().getCurrentProvider() != null ? AuthenticationManager.getInstance().getCurrentProvider().getId() : "none");
            }
        }

        // Video dimensions are attached once per sendVideoEvent call, because the position is
        // cleared right after use; the dimension indexes come from integer resources.
        if(!mVideoPosition.equals("")){

            int dimension = mContext.getResources().getInteger(R.integer.custom_dimension_for_minute_ping);
            eventBuilder.setCustomDimension(dimension, mVideoPosition);
            mVideoPosition = "";

            // Each field is skipped when null, and an empty category is skipped; getVideoCategory
            // must be non-null, since equals is called on it.
            if(mVideoData != null) {

                if(mVideoData.getEpisode()!=null){
                    eventBuilder.setCustomDimension(mContext.getResources().getInteger(R.integer.custom_dimension_for_episode_numeric), mVideoData.getEpisode());
                }
                if(mVideoData.getShow()!=null){
                    eventBuilder.setCustomDimension(mContext.getResources().getInteger(R.integer.custom_dimension_for_show), mVideoData.getShow());
                }
                if(mVideoData.getSeason()!=null){
                    eventBuilder.setCustomDimension(mContext.getResources().getInteger(R.integer.custom_dimension_for_season), mVideoData.getSeason());
                }
                if(this.episodeTitle!=null){
                    eventBuilder.setCustomDimension(mContext.getResources().getInteger(R.integer.custom_dimension_for_episode_name), episodeTitle);
                }
                if(mVideoData.getTitle()!=null){
                    eventBuilder.setCustomDimension(mContext.getResources().getInteger(R.integer.custom_dimension_for_video_title), mVideoData.getTitle());
                }
                if(!mVideoData.getVideoCategory().equals("")){
                    eventBuilder.setCustomDimension(mContext.getResources().getInteger(R.integer.custom_dimension_for_video_category), mVideoData.getVideoCategory());
                }
            }
        }

        // Extra fields such as the ID attribute are merged in last.
        if(attributes != null){
            eventBuilder.setAll(attributes);
        }

        return eventBuilder.build();
    }
}
