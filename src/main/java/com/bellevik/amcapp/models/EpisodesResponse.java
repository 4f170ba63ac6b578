/*
 * Wraps the list of episodes that Gson fills from an "episodes" key, or that is rebuilt from a
 * Parcel. The list is the only state written to a parcel: writeList stores each Episode through
 * its own Parcelable code, and the private constructor reads it back through CREATOR.
 */
package com.bellevik.amcapp.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.ArrayList;

public class EpisodesResponse implements Parcelable {
    private ArrayList<Episode> episodes;

    public ArrayList<Episode> getEpisodes() {
        return episodes;
    }

    public void setEpisodes(ArrayList<Episode> episodes) {
       this.episodes = episodes;
    }

    public static EpisodesResponse fromJson(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, EpisodesResponse.class);
    }

    public static final Parcelable.Creator<EpisodesResponse> CREATOR
            = new Parcelable.Creator<EpisodesResponse>() {
        public EpisodesResponse createFromParcel(Parcel in) {
            return new EpisodesResponse(in);
        }

        public EpisodesResponse[] newArray(int size) {
            return new EpisodesResponse[size];
        }
    };

    /**
     * Private, so parcels are turned back into objects only through CREATOR; readArrayList returns
     * a new list.
     */
    private EpisodesResponse(Parcel in) {
        episodes = in.readArrayList(getClass().getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(episodes);
    }
}
