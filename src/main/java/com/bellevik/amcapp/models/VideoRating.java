/*
 * Keeps the scheme and rating of a video that Gson sets from the feed's "scheme" and "rating"
 * keys, and passes them between Android components as a Parcelable. Only the rating has a getter,
 * but the scheme still travels through the Parcel.
 */
package com.bellevik.amcapp.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A rating of a video in the platform feed, such as "TV-14".
 */
public class VideoRating implements Parcelable {

    @SerializedName("scheme")
    private String mScheme;

    @SerializedName("rating")
    private String mRating;

    public String getRating() {
        return mRating;
    }

    /**
     * Reads scheme then rating, the same order writeToParcel writes them in.
     */
    protected VideoRating(Parcel in) {
        mScheme = in.readString();
        mRating = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mScheme);
        dest.writeString(mRating);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<VideoRating> CREATOR = new Creator<VideoRating>() {
        @Override
        public VideoRating createFromParcel(Parcel in) {
            return new VideoRating(in);
        }

        @Override
        public VideoRating[] newArray(int size) {
            return new VideoRating[size];
        }
    };
}
