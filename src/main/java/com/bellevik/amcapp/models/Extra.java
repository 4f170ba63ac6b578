/*
 * Holds one extra video's id, title and image URL as Gson sets them from the feed's keys, and
 * carries them between Android components as a Parcelable. The Parcel constructor must read fields
 * in the order that writeToParcel writes them, and Android finds CREATOR by name to rebuild
 * instances.
 */
package com.bellevik.amcapp.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A short video that goes with an episode, filled by Gson from its "Extras".
 */
public class Extra implements Parcelable {

    @SerializedName("Pid")
    private String pid;

    @SerializedName("Title")
    private String title;

    @SerializedName("FeatureImage")
    private String featureImage;

    public String getPid() {
        return pid;
    }

    public String getTitle() {
        return title;
    }

    public String getFeatureImage() {
        return featureImage;
    }

    /**
     * Reads pid, title and image in the order writeToParcel wrote them, so adding a field means
     * changing both methods.
     */
    protected Extra(Parcel in) {
        pid = in.readString();
        title = in.readString();
        featureImage = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pid);
        dest.writeString(title);
        dest.writeString(featureImage);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Extra> CREATOR = new Creator<Extra>() {
        @Override
        public Extra createFromParcel(Parcel in) {
            return new Extra(in);
        }

        @Override
        public Extra[] newArray(int size) {
            return new Extra[size];
        }
    };
}
