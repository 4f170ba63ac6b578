/*
 * RelatedVideo is one related video parsed by Gson from JSON keys such as "Id", "PID" and
 * "AvailableUntil". It has a setter for each field, so it can also be built by hand. It travels as
 * a Parcel of twelve strings, written and read in field declaration order. isIsFullEpisode derives
 * a full-episode flag from the category and availability strings.
 */
package com.bellevik.amcapp.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class RelatedVideo implements Parcelable {

    @SerializedName("Id")
    private String mId;

    @SerializedName("Title")
    private String mTitle;

    @SerializedName("Show")
    private String mShow;

    @SerializedName("Description")
    private String mDescription;

    @SerializedName("EpisodeNumber")
    private String mEpisodeNumber;

    @SerializedName("SeasonNumber")
    private String mSeasonNumber;

    @SerializedName("SeasonLabel")
    private String mSeasonLabel;

    @SerializedName("AvailableUntil")
    private String mAvailableUntil;

    @SerializedName("PremiereDate")
    private String mPremiereDate;

    @SerializedName("PID")
    private String mPid;

    @SerializedName("FeatureImage")
    private String mFeatureImage;

    @SerializedName("Category")
    private String mCategory;

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        this.mId = id;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public String getShow() {
        return mShow;
    }

    public void setShow(String show) {
        this.mShow = show;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        this.mDescription = description;
    }

    public String getEpisodeNumber() {
        return mEpisodeNumber;
    }

    public void setEpisodeNumber(String episodeNumber) {
        this.mEpisodeNumber = episodeNumber;
    }

    public String getSeasonNumber() {
        return mSeasonNumber;
    }

    public void setSeasonNumber(String seasonNumber) {
        this.mSeasonNumber = seasonNumber;
    }

    public String getSeasonLabel() {
        return mSeasonLabel;
    }

    public void setSeasonLabel(String seasonLabel) {
        this.mSeasonLabel = seasonLabel;
    }

    public String getAvailableUntil() {
        return mAvailableUntil;
    }

    public void setAvailableUntil(String availableUntil) {
        this.mAvailableUntil = availableUntil;
    }

    public String getPremiereDate() {
        return mPremiereDate;
    }

    public void setPremiereDate(String premiereDate) {
        this.mPremiereDate = premiereDate;
    }

    public String getPid() {
        return mPid;
    }

    public void setPid(String pid) {
        this.mPid = pid;
    }

    public String getFeatureImage() {
        return mFeatureImage;
    }

    public void setFeatureImage(String featureImage) {
        this.mFeatureImage = featureImage;
    }

    public String getCategory() {
        return mCategory;
    }

    public void setCategory(String category) {
        mCategory = category;
    }

    /**
     * All three conditions must hold. The category must not exactly equal "shortform"; this test
     * is case-sensitive and safe on null. AvailableUntil must be non-empty, and it must not
     * contain "false". For example category "shortform" gives false, and a null or empty
     * AvailableUntil gives false. Category "Episode" with AvailableUntil "open" gives true.
     */
    public boolean isIsFullEpisode() {
        return !TextUtils.equals(mCategory, "shortform") && !TextUtils.isEmpty(mAvailableUntil) && !mAvailableUntil.contains("false");
    }

    /**
     * The no-argument constructor lets Gson or a caller create an empty instance whose fields stay
     * null until they are set.
     */
    public RelatedVideo() {
    }

    /**
     * The twelve reads must stay in the same order as the writes in writeToParcel. Inserting a
     * field on one side only shifts every value after it.
     */
    public RelatedVideo(Parcel in) {
        mId = in.readString();
        mTitle = in.readString();
        mShow = in.readString();
        mDescription = in.readString();
        mEpisodeNumber = in.readString();
        mSeasonNumber = in.readString();
        mSeasonLabel = in.readString();
        mAvailableUntil = in.readString();
        mPremiereDate = in.readString();
        mPid = in.readString();
        mFeatureImage = in.readString();
        mCategory = in.readString();
    }

    /**
     * Zero fits because only strings are parcelled.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mId);
        dest.writeString(mTitle);
        dest.writeString(mShow);
        dest.writeString(mDescription);
        dest.writeString(mEpisodeNumber);
        dest.writeString(mSeasonNumber);
        dest.writeString(mSeasonLabel);
        dest.writeString(mAvailableUntil);
        dest.writeString(mPremiereDate);
        dest.writeString(mPid);
        dest.writeString(mFeatureImage);
        dest.writeString(mCategory);
    }

    /**
     * Android uses this CREATOR to rebuild instances, and arrays of them, from a Parcel.
     */
    public static final Parcelable.Creator<RelatedVideo> CREATOR = new Parcelable.Creator<RelatedVideo>() {
        public RelatedVideo createFromParcel(Parcel in) {
            return new RelatedVideo(in);
        }

        public RelatedVideo[] newArray(int size) {
            return new RelatedVideo[size];
        }
    };
}
