/*
 * Assembles the key-value parameters sent with an ad decision request. buildAdDecissioningDataMap
 * takes the MVPD id from the signed-in provider. It then fills a Builder either from the ad
 * holiday's ad tag query or from video data and string resources, and in both cases it adds the
 * fixed msid, app type and url entries. The Builder collects its entries in one map, which build
 * returns as a plain HashMap and buildJson wraps in a JSONObject; the outer class only carries
 * that map.
 */
package com.bellevik.amcapp.models;

import android.text.TextUtils;

import com.adobe.adobepass.accessenabler.models.Mvpd;
import com.bellevik.amcapp.AMCApplication;
import com.bellevik.amcapp.R;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Ad decision data sent to the ad decision server.
 */
public class AdDecisioningData {

    public static final String APPTYPE = "apptype";
    public static final String MVPD = "mvpd";
    public static final String URL = "url";
    public static final String IU = "iu";
    public static final String VID = "vid";
    public static final String DFP_MSID = "dfp_msid";
    public static final String CMSID = "cmsid";
    public static final String NEW_CMSID = "newCMSid";
    public static final String SZ = "sz";
    public static final String STREAM_ACTIVITY_KEY = "stream_activity_key";

    /**
     * This is the same map object the Builder filled, because the constructor does not copy it.
     */
    HashMap<String, String> adDecisionServerData;

    private AdDecisioningData(Builder builder) {
        this.adDecisionServerData = builder.adDecisionServerData;
    }

    public JSONObject getAdDecisionJson() throws JSONException {
        JSONObject adDecisioningDataJson = new JSONObject(adDecisionServerData);
        return adDecisioningDataJson;
    }

    /**
     * Builds the ad decision map, using the ad holiday's ad tag parameters when present.
     */
    public static HashMap<String, String> buildAdDecissioningDataMap(AdHoliday adHoliday, VideoData videoData, Mvpd currentSignedMvpd) {
        String mvpdId = getAdDecisionMvpdId(currentSignedMvpd);
        String cmsid = AMCApplication.getAppContext().getString(R.string.cmsid);
        String samKey = AMCApplication.getAppContext().getString(R.string.SAM_key);

        HashMap<String, String> adTag = new HashMap<>();
        // A null ad holiday, or one without a usable ad tag, leaves the map empty and selects the
        // fallback branch below.
        if(adHoliday != null) {
            adTag = adHoliday.getAdTagMap();
        }

        Builder adDecisioningDataBuilder = new Builder()
                .dfpMsid("com.meltanix.amcfullepisodes")
                .appType("android")
                .mvpd(mvpdId);

        // Tag entries are copied after msid, app type and mvpd, so a tag key with the same name
        // replaces those values; newCMSid is set afterwards, so it always comes from the resource.
        // Example: the tag query sz=1x1&vid=abc yields sz=1x1 and vid=abc plus the fixed entries,
        // with no iu or cmsid.
        if(!adTag.isEmpty()){
            adDecisioningDataBuilder.adDecisionServerData(adTag).newCmsid(cmsid);
        } else {
            adDecisioningDataBuilder
                    .iu(getAdDecisionUi(mvpdId, videoData))
                    .vid(getAdDecisionVideoAssetId(videoData))
                    .cmsid(cmsid).newCmsid(cmsid)
                    .streamActivityKey(samKey)
                    .sz("640x480");
        }

        // Set last, so it overrides any url key copied from the ad tag.
        adDecisioningDataBuilder.url("amc_android");

        return adDecisioningDataBuilder.build();
    }

    /**
     * Null when no provider is signed in or it has no id; the mvpd builder step then adds no mvpd
     * entry.
     */
    private static String getAdDecisionMvpdId(Mvpd currentSignedMvpd) {
        String mvpdId = null;

        if (currentSignedMvpd != null) {
            if (currentSignedMvpd.getId() != null) {
                mvpdId = currentSignedMvpd.getId();
            }
        }

        return mvpdId;
    }

    /**
     * Builds the ad unit path from the video category and the MVPD ("unauth" when there is none).
     */
    private static String getAdDecisionUi(String mvpdId, VideoData videoData) {
        // Example: category drama with mvpd id X appends /drama/X. An empty category skips its
        // segment, and a missing id gives /unauth.
        String ui = "3824/AMCMobile";
        if(!videoData.getVideoCategory().isEmpty()) {
            ui += "/" + videoData.getVideoCategory();
        }
        ui += "/" + (TextUtils.isEmpty(mvpdId) ? "unauth" : mvpdId);

        return ui;
    }

    /**
     *  Uses the GUID as VID value. If it's not present, uses the asset key resource as backup.
     *
     * @param videoData
     * @return
     */
    private static String getAdDecisionVideoAssetId(VideoData videoData) {
        String videoAssetId = videoData.getGuid();
        if (videoAssetId == null) {
            videoAssetId = AMCApplication.getAppContext().getString(R.string.asset_key);
        }

        return videoAssetId;
    }

    /**
     * Each setter puts one key and returns this for chaining; a repeated key keeps the last value
     * written.
     */
    public static final class Builder {
        private HashMap<String, String> adDecisionServerData;


        public Builder() {
            adDecisionServerData = new HashMap<>();
        }

        /**
         * Copies every entry of val and overwrites keys that already exist; val must not be null.
         */
        public Builder adDecisionServerData(HashMap<String, String> val) {
            adDecisionServerData.putAll(val);
            return this;
        }

        public Builder appType(String type) {
            adDecisionServerData.put(APPTYPE, type);
            return this;
        }

        public Builder iu(String iu) {
            adDecisionServerData.put(IU, iu);
            return this;
        }

        public Builder mvpd(String mvpdId) {
            // Null or empty ids are skipped, so the map has no mvpd key for unauthenticated users.
            if(!TextUtils.isEmpty(mvpdId)) {
                adDecisionServerData.put(MVPD, mvpdId);
            }
            return this;
        }

        public Builder vid(String vid) {
            adDecisionServerData.put(VID, vid);
            return this;
        }

        public Builder dfpMsid(String dfpMsid) {
            adDecisionServerData.put(DFP_MSID, dfpMsid);
            return this;
        }

        public Builder cmsid(String cmsid) {
            adDecisionServerData.put(CMSID, cmsid);
            return this;
        }

        public Builder newCmsid(String newCmsid) {
            adDecisionServerData.put(NEW_CMSID, newCmsid);
            return this;
        }

        public Builder sz(String sz) {
            adDecisionServerData.put(SZ, sz);
            return this;
        }

        public Builder streamActivityKey(String streamActivityKey) {
            adDecisionServerData.put(STREAM_ACTIVITY_KEY, streamActivityKey);
            return this;
        }

        public Builder url(String url) {
            adDecisionServerData.put(URL, url);
            return this;
        }

        /**
         * Returns the builder's own map, not a copy, so setters called afterwards change the
         * returned map too.
         */
        public HashMap<String, String> build() {
            AdDecisioningData adDecisioningData = new AdDecisioningData(this);
            return adDecisioningData.adDecisionServerData;
        }

        public JSONObject buildJson() throws JSONException {
            AdDecisioningData adDecisioningData = new AdDecisioningData(this);
            return adDecisioningData.getAdDecisionJson();
        }
    }
}
