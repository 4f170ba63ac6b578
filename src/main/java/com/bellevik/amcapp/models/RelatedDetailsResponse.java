/*
 * Gson parses a related-details response into this class. The "data" object is read directly as a
 * single RelatedVideo, which getRelated returns, next to the success flag and the status.
 */
package com.bellevik.amcapp.models;

import com.google.gson.annotations.SerializedName;

public class RelatedDetailsResponse {
    @SerializedName("success")
    private boolean mSuccess;

    /**
     * The status is an Integer, so a response without "status" leaves it null rather than 0.
     */
    @SerializedName("status")
    private Integer mStatus;

    @SerializedName("data")
    private RelatedVideo mRelatedVideo;

    public boolean isSuccess() {
        return mSuccess;
    }

    public Integer getStatus() {
        return mStatus;
    }

    public RelatedVideo getRelated() {
        return mRelatedVideo;
    }
}
