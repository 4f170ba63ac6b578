/*
 * Gson parses a movie list response into this class: a success flag, a status code and a "data"
 * object whose "Movies" array getMovies returns.
 */
package com.bellevik.amcapp.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MoviesResponse {
    @SerializedName("success")
    private boolean mSuccess;

    @SerializedName("status")
    private Integer mStatus;

    @SerializedName("data")
    private MoviesResponseData mData;

    public boolean isSuccess() {
        return mSuccess;
    }

    public Integer getStatus() {
        return mStatus;
    }

    /**
     * The result comes through the nested data object. If the JSON has no "data" key, mData stays
     * null and this call throws NullPointerException.
     */
    public ArrayList<Movie> getMovies() {
        return mData.mMovies;
    }

    private class MoviesResponseData {
        @SerializedName("Movies")
        private ArrayList<Movie> mMovies;
    }

}
