/*
 * Holds one logo in four height variants taken from JSON and picks the one that suits the device's
 * screen-size class. The variants go through a Parcel in the order 40, 60, 80, 120 px.
 */
package com.bellevik.amcapp.models;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class LogoImage implements Parcelable {
    public static final Parcelable.Creator<LogoImage> CREATOR = new Parcelable.Creator<LogoImage>() {

        @Override
        public LogoImage createFromParcel(Parcel in) {
            return new LogoImage(in);
        }

        @Override
        public LogoImage[] newArray(int size) {
            return new LogoImage[size];
        }

    };

    @SerializedName("height_120px")
    private String height120;

    @SerializedName("height_80px")
    private String height80;

    @SerializedName("height_60px")
    private String height60;

    @SerializedName("height_40px")
    private String height40;

    /**
     * Get logo image for the device screen size.
     */
    public String getLogoImage(Context context) {
        String logoImage;
        // The mask keeps only the size bits of screenLayout, which gives one of the
        // SCREENLAYOUT_SIZE constants, or UNDEFINED when the size is not known.
        int screenLayout = context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK;
        // Small and unknown sizes get the 60 px variant, normal and large get the 80 px variant,
        // and xlarge gets the 120 px variant; the result is null when the JSON lacked that key.
        switch (screenLayout) {
            case Configuration.SCREENLAYOUT_SIZE_SMALL:
                logoImage = height60;
                break;
            case Configuration.SCREENLAYOUT_SIZE_NORMAL:
                logoImage = height80;
                break;
            case Configuration.SCREENLAYOUT_SIZE_LARGE:
                logoImage = height80;
                break;
            case Configuration.SCREENLAYOUT_SIZE_XLARGE:
                logoImage = height120;
                break;
            default:
                logoImage = height60;
        }

        return logoImage;
    }

    /**
     * Reads the four strings in the same order writeToParcel writes them.
     */
    public LogoImage(Parcel in) {
        height40 = in.readString();
        height60 = in.readString();
        height80 = in.readString();
        height120 = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(height40);
        dest.writeString(height60);
        dest.writeString(height80);
        dest.writeString(height120);
    }
}
