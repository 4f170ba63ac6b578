/*
 * MovieImage holds the eight image strings of a movie, filled by Gson from the JSON "Images"
 * object. Movie nests it in its own Parcel. writeToParcel writes the eight strings in declaration
 * order and the Parcel constructor reads them back in that same order. The class has getters only
 * and does not change its values after it is built.
 */
package com.bellevik.amcapp.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class MovieImage implements Parcelable {

    @SerializedName("ShowPosterLarge")
    private String mShowPosterLarge;

    @SerializedName("ShowPosterSmall")
    private String mShowPosterSmall;

    @SerializedName("PromoSquare")
    private String mPromoSquare;

    @SerializedName("PromoWide")
    private String mPromoWide;

    @SerializedName("PromoExtraLarge")
    private String mPromoExtraLarge;

    @SerializedName("StandardHero")
    private String mStandardHero;

    @SerializedName("ImmersiveHero")
    private String mImmersiveHero;

    @SerializedName("UMCFeatured")
    private String mUMCFeatured;

    public String getShowPosterLarge() {
        return mShowPosterLarge;
    }

    public String getShowPosterSmall() {
        return mShowPosterSmall;
    }

    public String getPromoSquare() {
        return mPromoSquare;
    }

    public String getPromoWide() {
        return mPromoWide;
    }

    public String getPromoExtraLarge() {
        return mPromoExtraLarge;
    }

    public String getStandardHero() {
        return mStandardHero;
    }

    public String getImmersiveHero() {
        return mImmersiveHero;
    }

    public String getUMCFeatured() {
        return mUMCFeatured;
    }

    /**
     * Each readString here pairs with the writeString at the same position in writeToParcel.
     * Adding, removing or reordering a field on one side only makes the later images swap places.
     * A null string survives the trip as null.
     */
    public MovieImage(Parcel in) {
        mShowPosterLarge = in.readString();
        mShowPosterSmall = in.readString();
        mPromoSquare = in.readString();
        mPromoWide = in.readString();
        mPromoExtraLarge = in.readString();
        mStandardHero = in.readString();
        mImmersiveHero = in.readString();
        mUMCFeatured = in.readString();
    }

    /**
     * Zero means the object holds no file descriptors, which fits because it carries only strings.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mShowPosterLarge);
        dest.writeString(mShowPosterSmall);
        dest.writeString(mPromoSquare);
        dest.writeString(mPromoWide);
        dest.writeString(mPromoExtraLarge);
        dest.writeString(mStandardHero);
        dest.writeString(mImmersiveHero);
        dest.writeString(mUMCFeatured);
    }

    /**
     * Android looks up this static CREATOR when Movie's constructor calls readParcelable for the
     * image. Without it the unparcelling of a Movie fails.
     */
    public static final Parcelable.Creator<MovieImage> CREATOR = new Parcelable.Creator<MovieImage>() {
        public MovieImage createFromParcel(Parcel in) {
            return new MovieImage(in);
        }

        public MovieImage[] newArray(int size) {
            return new MovieImage[size];
        }
    };
}
