/*
 * Gson model for an ad holiday: an ad tag URL, a holiday duration and a preroll flag. getAdTagMap
 * turns the tag's query string into ordered key-value pairs for the ad request.
 */
package com.bellevik.amcapp.models;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class AdHoliday {

    @SerializedName("ad_tag")
    String mAdTag;
    @SerializedName("ad_holiday_duration")
    int mAdHolidayDuration;
    @SerializedName("preroll")
    boolean mPreRoll;

    public String getAdTag() {
        return mAdTag;
    }

    public void setAdTag(String adTag) {
        this.mAdTag = adTag;
    }

    public long getAdHolidayDuration() {
        return mAdHolidayDuration;
    }

    public void setAdHolidayDuration(int adHolidayDuration) {
        this.mAdHolidayDuration = adHolidayDuration;
    }

    /**
     * Indicates the first displayed ad should be PreRoll
     */
    public boolean isPreRoll() {
        return mPreRoll;
    }

    public void setPreRoll(boolean preRoll) {
        this.mPreRoll = preRoll;
    }

    public static final int AD_HOLIDAY_DURATION = 0;

    /**
     * The default has duration 0, no ad tag and preroll false, so its getAdTagMap returns an empty
     * map.
     */
    public static AdHoliday createDefaultAdHoliday() {
        AdHoliday adHoliday = new AdHoliday();
        adHoliday.setAdHolidayDuration(AD_HOLIDAY_DURATION);

        return adHoliday;
    }

    public HashMap<String, String> getAdTagMap() {
        // LinkedHashMap keeps the tag's parameter order; a repeated key keeps its first position
        // but takes the last value.
        HashMap<String, String> adTagMap = new LinkedHashMap<>();

        if (!TextUtils.isEmpty(mAdTag)) {
            // Without a ? the index is -1, so the whole tag is parsed as the query.
            String adTagQuery = mAdTag.substring(mAdTag.indexOf("?") + 1);
            if (!TextUtils.isEmpty(adTagQuery)) {
                String[] keyValuePairs = adTagQuery.split("&");
                for (String keyValuePair : keyValuePairs) {
                    // Splits at the first =, so values may contain =, and pairs with no = are
                    // skipped. Example: iu=%2Fa&flag gives key iu with value %2Fa, since only keys
                    // are URL-decoded.
                    int keyValueDividerIndex = keyValuePair.indexOf("=");
                    if (keyValueDividerIndex < 0) {
                        continue;
                    }
                    try {
                        adTagMap.put(URLDecoder.decode(keyValuePair.substring(0, keyValueDividerIndex), "UTF-8"), keyValuePair.substring(keyValueDividerIndex + 1));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return adTagMap;
    }
}
