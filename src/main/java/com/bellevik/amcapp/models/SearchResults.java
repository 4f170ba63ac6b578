/*
 * Holds one page of the platform feed as Gson builds it from "entryCount" and "entries", and lets
 * callers grow, clear and split that list. getEpisodeEntries and getExtraEntries each build a new
 * list on every call, keeping the order of entries.
 */
package com.bellevik.amcapp.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of the platform feed: its videos, filled by Gson from "entries".
 */
public class SearchResults {

    @SerializedName("entryCount")
    private int entryCount;

    /**
     * Starts empty so adds and clears work before any feed is read; setEntries puts the caller's
     * own list here, so later adds and clears change that list.
     */
    @SerializedName("entries")
    private List<VideoData> entries = new ArrayList<>();

    public int getEntryCount() {
        return entryCount;
    }

    public List<VideoData> getEntries() {
        return entries;
    }

    public void setEntries(List<VideoData> entries) {
        this.entries = entries;
    }

    public void addEntries(List<VideoData> more) {
        if (more != null) {
            entries.addAll(more);
        }
    }

    public void clearEntries() {
        entries.clear();
    }

    /**
     * The full episodes: the videos that are neither extras nor movies.
     */
    public List<VideoData> getEpisodeEntries() {
        List<VideoData> episodes = new ArrayList<>();
        for (VideoData video : entries) {
            // Videos without a category are dropped before isExtra and isMovie are asked, so an
            // uncategorised video never counts as an episode.
            if (video.getVideoCategory() != null && !video.isExtra() && !video.isMovie()) {
                episodes.add(video);
            }
        }
        return episodes;
    }

    public List<VideoData> getExtraEntries() {
        List<VideoData> extras = new ArrayList<>();
        for (VideoData video : entries) {
            if (video.isExtra()) {
                extras.add(video);
            }
        }
        return extras;
    }
}
