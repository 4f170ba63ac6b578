/*
 * Keeps the square, wide and ultra-wide image URLs that Gson sets from the "Square", "Wide" and
 * "UltraWide" keys, and moves them across Android components as a Parcelable. Each getter returns
 * its stored URL as it is, and may return null when the feed lacked that key.
 */
package com.bellevik.amcapp.models;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The feature image of a show or an episode in three shapes, filled by Gson.
 */
public class FeatureImage implements Parcelable {

    @SerializedName("Square")
    private String square;

    @SerializedName("Wide")
    private String wide;

    @SerializedName("UltraWide")
    private String ultraWide;

    public String getSquare(Context context) {
        return square;
    }

    public String getWide(Context context) {
        return wide;
    }

    public String getUltraWide(Context context) {
        return ultraWide;
    }

    /**
     * Fields come back in the exact order that writeToParcel writes them: square, then wide, then
     * ultra-wide.
     */
    protected FeatureImage(Parcel in) {
        square = in.readString();
        wide = in.readString();
        ultraWide = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(square);
        dest.writeString(wide);
        dest.writeString(ultraWide);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this field by name to rebuild FeatureImage instances and arrays from a
     * Parcel.
     */
    public static final Creator<FeatureImage> CREATOR = new Creator<FeatureImage>() {
        @Override
        public FeatureImage createFromParcel(Parcel in) {
            return new FeatureImage(in);
        }

        @Override
        public FeatureImage[] newArray(int size) {
            return new FeatureImage[size];
        }
    };
}
