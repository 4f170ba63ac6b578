/*
 * Gson envelope for the ad holiday call: a success flag, a status code that stays null when
 * absent, and the AdHoliday read from data.
 */
package com.bellevik.amcapp.models;

import com.google.gson.annotations.SerializedName;

public class AdHolidayResponse {

    @SerializedName("success")
    private boolean mSuccess;

    @SerializedName("data")
    private AdHoliday mAdHoliday;

    @SerializedName("status")
    private Integer mStatus;

    public boolean isSuccess() {
        return mSuccess;
    }

    public Integer getStatus() {
        return mStatus;
    }

    public AdHoliday getAdHoliday() {
        return mAdHoliday;
    }
}
