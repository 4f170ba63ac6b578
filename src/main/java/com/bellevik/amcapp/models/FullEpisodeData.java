/*
 * Holds full-episode metadata (id, title, availability, PID and category), which Gson maps from
 * capitalised JSON keys and which passes between components as a Parcelable. Its PID is what
 * Episode.getPid returns and what Episode.isFullEpisode checks. The five strings go through a
 * parcel in one fixed order, and a null string comes back as null because Parcel.writeString
 * accepts null.
 */
package com.bellevik.amcapp.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class FullEpisodeData implements Parcelable {
    @SerializedName("Id")
    private String id;
    @SerializedName("Title")
    private String title;
    @SerializedName("AvailableUntil")
    private String availableUntil;
    @SerializedName("PID")
    private String pid;
    @SerializedName("Category")
    private String category;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Kept as the raw text from the feed; no date parsing happens in this class.
     */
    public String getAvailableUntil() {
        return availableUntil;
    }

    public void setAvailableUntil(String availableUntil) {
        this.availableUntil = availableUntil;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }



    public static final Parcelable.Creator<FullEpisodeData> CREATOR
            = new Parcelable.Creator<FullEpisodeData>() {
        public FullEpisodeData createFromParcel(Parcel in) {
            return new FullEpisodeData(in);
        }

        public FullEpisodeData[] newArray(int size) {
            return new FullEpisodeData[size];
        }
    };

    /**
     * Reads fields in the same order writeToParcel writes them: id, title, availableUntil, pid,
     * category.
     */
    public FullEpisodeData(Parcel in) {
        id = in.readString();
        title = in.readString();
        availableUntil = in.readString();
        pid = in.readString();
        category = in.readString();
    }

    /**
     * Lets Gson and callers create an empty instance in which every field starts as null.
     */
    public FullEpisodeData() {

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order must stay matched with the Parcel constructor, so a new field has to be added
        // at the same place in both.
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(availableUntil);
        dest.writeString(pid);
        dest.writeString(category);
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

}
