/*
 * Describes one file of a feed video, as Gson fills it from the "plfile$" keys: its URL, width,
 * duration and content type, with isImage telling thumbnails from the video itself. It is
 * Parcelable, so the Parcel constructor must mirror writeToParcel field for field.
 */
package com.bellevik.amcapp.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One file of a video in the platform feed: the video itself or a thumbnail.
 */
public class MediaContentItem implements Parcelable {

    @SerializedName("plfile$url")
    private String mUrl;

    /**
     * Boxed, so a missing width stays null rather than reading as 0.
     */
    @SerializedName("plfile$width")
    private Integer mWidth;

    @SerializedName("plfile$duration")
    private double mDuration;

    @SerializedName("plfile$contentType")
    private String mContentType;

    public String getUrl() {
        return mUrl;
    }

    public Integer getWidth() {
        return mWidth;
    }

    public double getDuration() {
        return mDuration;
    }

    /**
     * Only an exact, case-sensitive "image" counts, so a null type or one such as "image/jpeg"
     * gives false.
     */
    public boolean isImage() {
        return "image".equals(mContentType);
    }

    protected MediaContentItem(Parcel in) {
        mUrl = in.readString();
        // readValue pairs with writeValue below, which records a null width and brings it back as
        // null.
        mWidth = (Integer) in.readValue(Integer.class.getClassLoader());
        mDuration = in.readDouble();
        mContentType = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mUrl);
        dest.writeValue(mWidth);
        dest.writeDouble(mDuration);
        dest.writeString(mContentType);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MediaContentItem> CREATOR = new Creator<MediaContentItem>() {
        @Override
        public MediaContentItem createFromParcel(Parcel in) {
            return new MediaContentItem(in);
        }

        @Override
        public MediaContentItem[] newArray(int size) {
            return new MediaContentItem[size];
        }
    };
}
