/*
 * NielsenMetaData builds a JSONObject of string values under the fixed keys declared below. Each
 * Builder setter puts one value, mostly after removing quote characters, and returns the builder
 * so that calls can be chained. A later call for the same key replaces the earlier value.
 * videoData fills many keys from one VideoData at once. build returns the builder's JSONObject
 * itself rather than a NielsenMetaData.
 */
package com.bellevik.amcapp.models;

import android.text.TextUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import org.json.JSONException;
import org.json.JSONObject;

public class NielsenMetaData {

    /**
     * hasAds stores these values as strings, so ADS becomes "1".
     */
    public static final int NO_ADS = 0;
    public static final int ADS = 1;
    public static final int N_A_ADS = 2;
    //Metadata Keys
    public static final String TV = "tv";
    public static final String TYPE = "type";
    public static final String LENGTH = "length";
    public static final String TITLE = "title";
    public static final String EPISODE_TITLE = "episodeTitle";
    public static final String CHAPTER = "chapter";
    public static final String EPISODE = "episode";
    public static final String CHANNEL_NAME = "channelName";
    public static final String IAG_SEG = "iag_seg";
    public static final String IAG_EPI = "iag_epi";
    public static final String MEDIA_URL = "mediaURL";
    public static final String HAS_ADS = "hasAds";
    public static final String SEG_A = "segA";
    public static final String SEG_B = "segB";
    public static final String SEG_C = "segC";
    public static final String CROSS_ID_1 = "crossId1";
    public static final String SECTION = "section";
    public static final String ASSET_ID = "assetid";
    public static final String PREMIERE_DATE = "premiereDate";
    public static final String SEASON = "season";
    public static final String SHOW = "show";
    public static final String IS_FULL_EPISODE = "isfullepisode";
    public static final String VIDEO_CATEGORY = "videoCategory";
    public static final String CAPTIONS_HREF = "captions.href";
    /**
     * These values are meant for type(). videoData always passes TYPE_CONTENT.
     */
    public static final String TYPE_CONTENT = "content";
    public static final String TYPE_STATIC = "static";
    public static final String TYPE_MIDROLL = "midroll";
    public static final String TYPE_PREROLL = "preroll";
    public static final String TYPE_POSTROLL = "postroll";
    /**
     * This holds the same JSONObject instance that the builder fills. It is not a copy.
     */
    JSONObject mNielsenMetaDataMap;

    /**
     * Only the reference is taken, so any put on the builder after build still shows up in the
     * JSONObject that build returned.
     */
    public NielsenMetaData(Builder builder) {
        mNielsenMetaDataMap = builder.mNielsenMetaDataMap;

    }

    /**
     * This is a source-only marker on hasAds's parameter and is not kept in compiled classes. It
     * declares no list of allowed values.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface HasAds {

    }

    /**
     * This is a source-only marker used on the parameters of both type and videoCategory.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {

    }

    /**
     * The builder starts from an empty JSONObject. Every setter writes into it and may throw
     * JSONException from JSONObject.put.
     */
    public static final class Builder {
        public static final String YES = "Y";
        public static final String NO = "N";
        public static final String SHORTFORM = "Shortform";
        private JSONObject mNielsenMetaDataMap = new JSONObject();

        /**
         * This replaces the whole map, so values put earlier are dropped. Call it first. Later
         * setters then write into the caller's own object.
         */
        public Builder nielsenMetaDataMap(JSONObject val) {
            mNielsenMetaDataMap = val;
            return this;
        }

        public Builder channelName(String channelName) throws JSONException {
            mNielsenMetaDataMap.put(CHANNEL_NAME, scapeBadCharacters(channelName));
            return this;
        }

        public Builder mediaUrl(String mediaUrl) throws JSONException {
            mNielsenMetaDataMap.put(MEDIA_URL, scapeBadCharacters(mediaUrl));
            return this;
        }

        public Builder assetId(String assetId) throws JSONException {
            // The asset id alone also has its whitespace replaced. For example "Ep 1 O'Brien"
            // becomes "Ep_1_OBrien".
            mNielsenMetaDataMap.put(ASSET_ID, scapeBadCharactersAndSpaces(assetId));
            return this;
        }

        public Builder captionHref(String captionHref) throws JSONException {
            mNielsenMetaDataMap.put(CAPTIONS_HREF, scapeBadCharacters(captionHref));
            return this;
        }

        public Builder chapter(String chapter) throws JSONException {
            mNielsenMetaDataMap.put(CHAPTER, scapeBadCharacters(chapter));
            return this;
        }

        public Builder episode(String episode) throws JSONException {
            mNielsenMetaDataMap.put(EPISODE, scapeBadCharacters(episode));
            return this;
        }

        public Builder episodeTitle(String episodeTitle) throws JSONException {
            mNielsenMetaDataMap.put(EPISODE_TITLE, scapeBadCharacters(episodeTitle));
            return this;
        }

        public Builder iagEpi(String iagEpi) throws JSONException {
            mNielsenMetaDataMap.put(IAG_EPI, scapeBadCharacters(iagEpi));
            return this;
        }

        public Builder iagSec(String iagSec) throws JSONException {
            mNielsenMetaDataMap.put(IAG_SEG, scapeBadCharacters(iagSec));
            return this;
        }

        /**
         * The flag is stored as "Y" or "N", not as a JSON boolean.
         */
        public Builder isFullEpisode(boolean isFullEpisode) throws JSONException {
            mNielsenMetaDataMap.put(IS_FULL_EPISODE, isFullEpisodeToString(isFullEpisode));
            return this;
        }

        /**
         * The length is stored as a decimal string, for example 1320 becomes "1320".
         */
        public Builder length(long length) throws JSONException {
            mNielsenMetaDataMap.put(LENGTH, String.valueOf(length));
            return this;
        }

        public Builder premierDate(String premierDate) throws JSONException {
            mNielsenMetaDataMap.put(PREMIERE_DATE, scapeBadCharacters(premierDate));
            return this;
        }

        public Builder season(String season) throws JSONException {
            mNielsenMetaDataMap.put(SEASON, scapeBadCharacters(season));
            return this;
        }

        public Builder show(String show) throws JSONException {
            mNielsenMetaDataMap.put(SHOW, scapeBadCharacters(show));
            return this;
        }

        public Builder title(String title) throws JSONException {
            mNielsenMetaDataMap.put(TITLE, scapeBadCharacters(title));
            return this;
        }

        /**
         * The value is stored as the string "true" or "false". Quote stripping leaves these
         * unchanged.
         */
        public Builder tv(boolean tv) throws JSONException {
            mNielsenMetaDataMap.put(TV, scapeBadCharacters(String.valueOf(tv)));
            return this;
        }

        public Builder hasAds(@HasAds int hasAds) throws JSONException {
            mNielsenMetaDataMap.put(HAS_ADS, String.valueOf(hasAds));
            return this;
        }

        public Builder type(@Type String type) throws JSONException {
            mNielsenMetaDataMap.put(TYPE, scapeBadCharacters(type));
            return this;
        }

        public Builder videoCategory(@Type String videoCategory) throws JSONException {
            mNielsenMetaDataMap.put(VIDEO_CATEGORY, scapeBadCharacters(videoCategory));
            return this;
        }

        public Builder section(String section) throws JSONException {
            mNielsenMetaDataMap.put(SECTION, scapeBadCharacters(section));
            return this;
        }

        public Builder segA(String segA) throws JSONException {
            mNielsenMetaDataMap.put(SEG_A, scapeBadCharacters(segA));
            return this;
        }

        public Builder segB(String segB) throws JSONException {
            mNielsenMetaDataMap.put(SEG_B, scapeBadCharacters(segB));
            return this;
        }

        public Builder segC(String segC) throws JSONException {
            mNielsenMetaDataMap.put(SEG_C, scapeBadCharacters(segC));
            return this;
        }

        public Builder crossId1(String crossId1) throws JSONException {
            mNielsenMetaDataMap.put(CROSS_ID_1, scapeBadCharacters(crossId1));
            return this;
        }

        /**
         * This fills eleven keys from videoData. The title goes under both TITLE and
         * EPISODE_TITLE, and the type is fixed to content. isFullEpisode is "N" only when the
         * video category equals "Shortform" ignoring case, so "shortform" gives "N" and "Episode"
         * gives "Y". A null videoData or a null category throws NullPointerException, because
         * compareToIgnoreCase does not accept null.
         */
        public Builder videoData(VideoData videoData) throws JSONException {
            assetId(videoData.getFormattedId())
                    .episode(videoData.getEpisode())
                    .premierDate(videoData.getPremiereDate())
                    .season(videoData.getSeason())
                    .show(videoData.getShow())
                    .title(videoData.getTitle())
                    .videoCategory(videoData.getVideoCategory())
                    .length(videoData.getLength())
                    .episodeTitle(videoData.getTitle())
                    .type(NielsenMetaData.TYPE_CONTENT)
                    .isFullEpisode(SHORTFORM.compareToIgnoreCase(videoData.getVideoCategory()) != 0);
            return this;
        }

        /**
         * The wrapper object is thrown away. Callers get the builder's own JSONObject.
         */
        public JSONObject build() {
            NielsenMetaData metaData = new NielsenMetaData(this);
            return metaData.mNielsenMetaDataMap;
        }

        private String isFullEpisodeToString(boolean isFullEpisode) {
            return isFullEpisode ? YES : NO;
        }

        /**
         * Every single quote, right single quotation mark and double quote is removed. For example
         * He said "Don't" becomes He said Dont. A null or empty input is returned as it is.
         */
        private String scapeBadCharacters(String string) {
            return !TextUtils.isEmpty(string) ?
                    string.replaceAll("['’\"]", "") :
                    string;
        }

        /**
         * After the quotes are removed, each single whitespace character and each '+' (a literal
         * inside the character class) becomes one underscore. For example "a+b  c" becomes
         * "a_b__c".
         */
        private String scapeBadCharactersAndSpaces(String string) {
            return !TextUtils.isEmpty(string) ?
                    scapeBadCharacters(string).replaceAll("[\\s+]", "_") :
                    string;
        }
    }
}
