package com.bellevik.amcapp.chromecast;

import android.text.TextUtils;

import com.bellevik.amcapp.models.Episode;
import com.bellevik.amcapp.models.VideoData;

/**
 * Contains the data needed to cast a video to a Chromecast device.
 */
@SuppressWarnings({"WeakerAccess", "unused"})
public class ChromecastData {
    // Fields are copied once from the builder and have no setters, so an instance does not change
    // after build(). Any value never given to the builder stays null.
    private String mImageUrl;
    private String mPid;
    private String mTitle;
    private String mShow;
    private String mSeason;
    private String mEpisode;
    private String mDescription;
    private String mAvailableAt;
    private Episode mFullEpisode;

    /**
     * Private constructor used by the builder
     */
    private ChromecastData(Builder builder) {
        mImageUrl = builder.mImageUrl;
        mPid = builder.mPid;
        mTitle = builder.mTitle;
        mShow = builder.mShow;
        mSeason = builder.mSeason;
        mEpisode = builder.mEpisode;
        mDescription = builder.mDescription;
        mAvailableAt = builder.mAvailableAt;
        mFullEpisode = builder.mFullEpisode;
    }

    /**
     * Get the url of the image of the video
     * @return image url
     */
    public String getImageUrl() {
        return mImageUrl;
    }

    /**
     * Get the PID of the video
     * @return PID
     */
    public String getPid() {
        return mPid;
    }

    /**
     * Get the title of the video
     * @return title
     */
    public String getTitle() {
        return mTitle;
    }

    /**
     * Get the show of the video
     * @return show
     */
    public String getShow() {
        return mShow;
    }

    /**
     * Get the season of the video
     * @return season
     */
    public String getSeason() {
        return mSeason;
    }

    /**
     * Get the episode of the video
     * @return episode
     */
    public String getEpisode() {
        return mEpisode;
    }

    /**
     * Get the description of the video
     * @return description
     */
    public String getDescription() {
        return mDescription;
    }

    /**
     * Get the time until which the video is available
     * @return available time
     */
    public String getAvailableTime() {
        return mAvailableAt;
    }

    /**
     * Get the season and episode formatted as a String
     * @return formatted season/episode
     */
    public String getSeasonAndEpisode() {
        // Joins only the non-empty parts. Season "2" and episode "5" give "Season 2, Episode 5".
        // Only season gives "Season 2", and only episode gives "Episode 5". Neither, whether null
        // or empty, gives "".
        String seasonAndEpisode = "";

        if (!TextUtils.isEmpty(mSeason)) {
            seasonAndEpisode = "Season " + mSeason;

            // The separator is added only when an episode follows, so a season alone has no
            // trailing comma.
            if (!TextUtils.isEmpty(mEpisode)) {
                seasonAndEpisode += ", ";
            }
        }

        if (!TextUtils.isEmpty(mEpisode)) {
            seasonAndEpisode += "Episode " + mEpisode;
        }

        return seasonAndEpisode;
    }

    /**
     * Get the full-length Episode object for the video if available
     * @return an episode object, or null if not set
     */
    public Episode getFullEpisode() {
        return mFullEpisode;
    }

    /**
     * Builder, used to construct a new {@link ChromecastData} instance.
     */
    public static final class Builder {
        /**
         * Setters may be called in any order, and a later call overwrites an earlier one,
         * including values copied by videoData().
         */
        private String mImageUrl;
        private String mPid;
        private String mTitle;
        private String mShow;
        private String mSeason;
        private String mEpisode;
        private String mDescription;
        private String mAvailableAt;
        private Episode mFullEpisode;

        /**
         * Set the url of the image for the video
         * @param val image url
         * @return this builder
         */
        public Builder imageUrl(String val) {
            mImageUrl = val;
            return this;
        }

        /**
         * Set the pid of the video
         * @param val pid
         * @return this builder
         */
        public Builder pid(String val) {
            mPid = val;
            return this;
        }

        /**
         * Set the title of the video
         * @param val title
         * @return this builder
         */
        public Builder title(String val) {
            mTitle = val;
            return this;
        }

        /**
         * Set the name of the show to which the video belongs
         * @param val show
         * @return this builder
         */
        public Builder show(String val) {
            mShow = val;
            return this;
        }

        /**
         * Set the season of the video
         * @param val season
         * @return this builder
         */
        public Builder season(String val) {
            mSeason = val;
            return this;
        }

        /**
         * Set the episode number of the video
         * @param val episode number
         * @return this builder
         */
        public Builder episode(String val) {
            mEpisode = val;
            return this;
        }

        /**
         * Set the description of the video
         * @param val description
         * @return this builder
         */
        public Builder description(String val) {
            mDescription = val;
            return this;
        }

        /**
         * Set the time until which the video is available for streaming
         * @param val available time
         * @return this builder
         */
        public Builder availableAt(String val) {
            mAvailableAt = val;
            return this;
        }

        /**
         * Set the full-length Episode object reference for the video, if available
         * @param episode episode object
         * @return this builder
         */
        public Builder fullEpisode(Episode episode) {
            mFullEpisode = episode;
            return this;
        }

        /**
         * Convenience method to set fields from a VideoData object.  The available time and
         * full episode are not set.
         * @param videoData a video data object
         * @return this builder
         */
        public Builder videoData(VideoData videoData) {
            // Overwrites all seven copied fields, even with null, so call this before any single
            // setter meant to override one of them. availableAt and fullEpisode keep their values.
            // A null videoData throws NullPointerException.
            mImageUrl = videoData.getImageUrl();
            mTitle = videoData.getTitle();
            mPid = videoData.getPid();
            mEpisode = videoData.getEpisode();
            mShow = videoData.getShow();
            mSeason = videoData.getSeason();
            mDescription = videoData.getDescription();

            return this;
        }

        /**
         * Create a new ChromecastData instance using this builder's data
         * @return a new ChromecastData instance
         */
        public ChromecastData build() {
            // Each call makes a new instance from the builder's current values, so one builder can
            // produce several objects.
            return new ChromecastData(this);
        }
    }
}
