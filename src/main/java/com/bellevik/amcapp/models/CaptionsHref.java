/*
 * Parcelable holder for a captions link that Gson reads from the href key. Only the parcel
 * constructor is declared.
 */
package com.bellevik.amcapp.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CaptionsHref implements Parcelable {

    @SerializedName("href")
    private String mHref;

    public String getHref() {
        return mHref;
    }

    public static final Creator<CaptionsHref> CREATOR = new Creator<CaptionsHref>() {
        @Override
        public CaptionsHref createFromParcel(Parcel in) {
            return new CaptionsHref(in);
        }

        @Override
        public CaptionsHref[] newArray(int size) {
            return new CaptionsHref[size];
        }
    };

    /**
     * Reads the single string that writeToParcel writes; the two must stay in step for CREATOR to
     * rebuild the same href.
     */
    protected CaptionsHref(Parcel in) {
        this.mHref = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mHref);
    }
}
