/*
 * Movie is a ContentItem filled by Gson from JSON keys such as "PremiereDate" and "VideoCategory",
 * and it can be sent between Android components as a Parcel. writeToParcel lets the superclass
 * write its part first and then adds this class's six fields. The Parcel constructor reads them
 * back in the same order. isLoginRequired derives a flag from the video category string.
 */
package com.bellevik.amcapp.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Movie extends ContentItem implements Parcelable {

    @SerializedName("PremiereDate")
    private String mPremiereDate;

    @SerializedName("Category")
    private String mCategory;

    @SerializedName("Images")
    private MovieImage mImage;

    @SerializedName("Rating")
    private String mRating;

    @SerializedName("VideoCategory")
    private String mVideoCategory;

    @SerializedName("pid")
    private String mPid;

    public String getPremiereDate() {
        return mPremiereDate;
    }

    public String getCategory() {
        return mCategory;
    }

    public MovieImage getImage() {
        return mImage;
    }

    public String getRating() {
        return mRating;
    }

    public String getVideoCategory() {
        return mVideoCategory;
    }

    /**
     * True only when the category exactly matches one of the two labels, because compareTo
     * returning 0 is a case-sensitive equality test. For example "TVE-Auth" gives true and
     * "tve-auth" gives false. A null category gives false and does not throw.
     */
    public boolean isLoginRequired() {
        return mVideoCategory != null &&
                (mVideoCategory.compareTo("TVE-Auth") == 0 || mVideoCategory.compareTo("Movies-Auth") == 0);
    }

    @Override
    public String getPid() {
        return mPid;
    }

    /**
     * super(in) must run first so that ContentItem reads its own values. The reads that follow
     * must match writeToParcel one for one, with pid first even though it is declared last, or
     * every later field gets the wrong value.
     */
    public Movie(Parcel in) {
        super(in);
        mPid = in.readString();
        mPremiereDate = in.readString();
        mCategory = in.readString();
        mImage = in.readParcelable(MovieImage.class.getClassLoader());
        mRating = in.readString();
        mVideoCategory = in.readString();
    }

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(mPid);
        dest.writeString(mPremiereDate);
        dest.writeString(mCategory);
        // The image is written as a nested Parcelable. The constructor reads it back with
        // MovieImage's class loader, which finds MovieImage.CREATOR.
        dest.writeParcelable(mImage, 0);
        dest.writeString(mRating);
        dest.writeString(mVideoCategory);
    }

    public static final Parcelable.Creator<Movie> CREATOR = new Parcelable.Creator<Movie>() {
        public Movie createFromParcel(Parcel in) {
            return new Movie(in);
        }

        public Movie[] newArray(int size) {
            return new Movie[size];
        }
    };
}
