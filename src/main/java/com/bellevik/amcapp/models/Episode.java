/*
 * Holds one episode's data, as parsed by Gson from JSON or rebuilt from a Parcel after the fields
 * of ContentItem. Season and episode numbers are kept as the raw strings from the feed and parsed
 * to Integer on each read, so a missing or non-numeric value reads as null and is left out of
 * getBreadCrumbPath. Whether an item counts as a full episode depends on three things together:
 * its FullEpisodeData, the promo flag and mAvailableUntil. writeToParcel and the Parcel
 * constructor must list the same fields in the same order, or every later field is read into the
 * wrong place.
 */
package com.bellevik.amcapp.models;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.bellevik.amcapp.utils.DisplayUtils;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class Episode extends ContentItem  implements Parcelable {
    @SerializedName("ShowName")
    private String show;
    @SerializedName("FeatureImage")
    private FeatureImage featureImage;
    @SerializedName("NumOfExtras")
    private Integer numOfExtras = 0;
    @SerializedName("EpisodeNumber")
    private String episodeNo;
    @SerializedName("SeasonNumber")
    private String seasonNo;
    @SerializedName("SeasonLabel")
    private String seasonLabel;
    /**
     * Fields without SerializedName, such as type and videoUrl, are matched by Gson's default rule
     * to a JSON key spelled exactly like the field name.
     */
    private String type;
    private String videoUrl;
    @SerializedName("FullEpisode")
    private FullEpisodeData fullEpisodeData;
    @SerializedName("GoogleVideoLink")
    private String googleVideoLink;
    @SerializedName("Extras")
    private ArrayList<Extra> extras;
    @SerializedName("EpisodeLink")
    private String episodeLink;
    @SerializedName("FullEpisodeCategory")
    private String fullEpisodeCategory;

    @SerializedName("ColorHex")
    private String colorHex;

    @SerializedName("FeaturedImage")
    private String promoVideoImage;
    @SerializedName("PID")
    private String promoVideoId;
    private boolean isPromoVideo;

    /**
     * Fallback color for getShowColor, used when colorHex is absent or parses to 0; it is set by
     * setShowColor or restored from a parcel.
     */
    private int showColor;

    private boolean isWebisode = false;
    private boolean isGroupWebisode = false;
    private ArrayList<Episode> websisodeParts = new ArrayList<>();
    @SerializedName("WebisodeHeroText")
    private  String webisodeHeroText;
    public Episode() {

    }

    public ArrayList<Episode> getWebsisodeParts() {
        return websisodeParts;
    }

    public void setWebsisodeParts(ArrayList<Episode> websisodeParts) {
        this.websisodeParts = websisodeParts;
    }

    public boolean isWebisode() {
        return isWebisode;
    }

    public void setIsWebisode(boolean isWebisode) {
        this.isWebisode = isWebisode;
    }

    public String getWebisodeHeroText() {
        return webisodeHeroText;
    }

    public void setWebisodeHeroText(String webisodeHeroText) {
        this.webisodeHeroText = webisodeHeroText;
    }

    public boolean isGroupWebisode() {
        return isGroupWebisode;
    }

    public void setIsGroupWebisode(boolean isWebisode) {
        this.isGroupWebisode = isWebisode;
    }

    /**
     * Walks the list in order and returns the first episode whose id equals the given one, or null
     * when none does, as with an empty list. A null id matches an episode whose getId() is also
     * null instead of throwing.
     */
    public static Episode getItemWithId(String id, ArrayList<Episode> episodeArray) {
        Episode match = null;
        for(Episode episode:episodeArray) {
            if(id != null ? id.equals(episode.getId()) : episode.getId() == null) {
                    match = episode;
                    break;
            }
        }
        return match;
    }

    /**
     * Joins the processed show name with ":s" and ":ep" parts, each added only when that number
     * parses as an integer. Example: season "2" and episode "5" give "<show>:s2:ep5", while season
     * "2" with episode "TBA" gives "<show>:s2".
     */
    public String getBreadCrumbPath(){
        String pathBreadCrumb = DisplayUtils.regExForGA(this.getShow());
        if( this.getSeasonNo()!=null) {
            pathBreadCrumb += ":s" + this.getSeasonNo();
        }
        if (this.getEpisodeNo() != null) {
            pathBreadCrumb += ":ep" + this.getEpisodeNo();
        }
        return pathBreadCrumb;
    }

    public boolean hasExtras(){
        return extras != null && extras.size() > 0;
    }
    public String getShow() {
        return show;
    }
    public void setShow(String show) {
        this.show = show;
    }
    public FeatureImage getFeatureImage() {
        return featureImage;
    }
    public void setFeatureImage(FeatureImage featureImage) {
        this.featureImage = featureImage;
    }
    public Integer getNumOfExtras() {
        return (numOfExtras != null) ? numOfExtras : 0;
    }
    public void setNumOfExtras(Integer numOfExtras) {
        this.numOfExtras = numOfExtras;
    }
    /**
     * Integer.parseInt throws NumberFormatException for both null and non-numeric text, so both
     * fall through to null; "07" reads as 7.
     */
    public Integer getEpisodeNo() {
        Integer episodeNumber = null;
        try {
            episodeNumber = Integer.parseInt(this.episodeNo);
        } catch (NumberFormatException e) {}
        return episodeNumber;
    }
    /**
     * Stored back in decimal string form, which is what getSeasonTitle and the parcel then see.
     */
    public void setEpisodeNo(Integer episodeNo) {
        this.episodeNo = episodeNo.toString();
    }
    public Integer getSeasonNo() {
        Integer seasonNumber = null;
        try {
            seasonNumber = Integer.parseInt(seasonNo);
        } catch (NumberFormatException e) {}
        return seasonNumber;
    }
    public void setSeasonNo(Integer seasonNo) {
        this.seasonNo = seasonNo.toString();
    }

    public String getSeasonLabel() {
        return seasonLabel;
    }

    public void setSeasonLabel(String seasonLabel) {
        this.seasonLabel = seasonLabel;
    }

    public String getVideoUrl() {
        return videoUrl;
    }
    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;    }

    public void setExtras(ArrayList<Extra> extras) {
        this.extras = extras;
    }

    /**
     * True in either of two cases: the FullEpisodeData has a non-null PID and the item is not
     * flagged as promo, or mAvailableUntil is non-empty and does not contain the text "false". The
     * second case does not check isPromoVideo, so a promo item with such a value still counts.
     */
    public boolean isFullEpisode() {
        return (fullEpisodeData != null && fullEpisodeData.getPid() != null && !isPromoVideo()) || (!TextUtils.isEmpty(mAvailableUntil) && !mAvailableUntil.contains("false"));
    }

    public FullEpisodeData getFullEpisodeData() {
        return fullEpisodeData;
    }

    public void setFullEpisodeData(FullEpisodeData fullEpisodeData) {
        this.fullEpisodeData = fullEpisodeData;
    }

    public String getGoogleVideoLink() {
        return googleVideoLink;
    }

    public void setGoogleVideoLink(String googleVideoLink) {
        this.googleVideoLink = googleVideoLink;
    }

    public boolean isPromoVideo() {
        return isPromoVideo;
    }

    public void setIsPromoVideo(boolean isPromoVideo) {
        this.isPromoVideo = isPromoVideo;
    }

    public String getEpisodeLink() {
        return episodeLink;
    }

    public void setEpisodeLink(String episodeLink) {
        this.episodeLink = episodeLink;
    }

    public ArrayList<Extra> getExtras() {
        return extras;
    }

    /**
     * Uses a new Gson with default settings, so only SerializedName keys and plain field names are
     * mapped; a null json string gives null.
     */
    public static Episode fromJson(String json) {
        Gson gson = new Gson();
        return gson.fromJson(json, Episode.class);
    }

    public String getPromoVideoImage() {
        return promoVideoImage;
    }

    public void setPromoVideoImage(String promoVideoImage) {
        this.promoVideoImage = promoVideoImage;
    }

    public String getPromoVideoPid() {
        return promoVideoId;
    }

    public void setPromoVideoPid(String promoVideoPid) {
        this.promoVideoId = promoVideoPid;
    }

    /**
     * Prefixes "#" to colorHex, so the feed value must be bare hex digits such as "FF0000" or
     * "80FF0000"; Color.parseColor throws IllegalArgumentException for text it cannot read. A null
     * colorHex, or a parse result of 0 as from "00000000", falls back to showColor.
     */
    public int getShowColor() {
        int parsedShowColor = 0;
        if (colorHex != null) {
            parsedShowColor = Color.parseColor("#" + colorHex);
        }

        if (parsedShowColor == 0) {
            parsedShowColor = showColor;
        }
        return parsedShowColor;
    }

    public void setShowColor(int showColor) {
        this.showColor = showColor;
    }

    /**
     * Uses the label unless it is empty or equal to the raw season string; otherwise it formats
     * seasonPlaceHolder with seasonNo passed as a String, so the placeholder needs %s, because %d
     * would throw. Example: the label "Final Season" with seasonNo "4" gives "Final Season"; the
     * label "4" with seasonNo "4" and "Season %s" gives "Season 4". A null seasonNo is formatted
     * as "null".
     */
    public String getSeasonTitle(String seasonPlaceHolder) {
        String titleText;
        if (!TextUtils.isEmpty(seasonLabel) && !TextUtils.equals(seasonLabel, seasonNo)) {
            titleText = seasonLabel;
        } else {
            titleText = String.format(seasonPlaceHolder, seasonNo);
        }

        return titleText;
    }

    /**
     * Returns the full-episode PID rather than promoVideoId, so an item without FullEpisodeData
     * gives null.
     */
    @Override
    public String getPid() {
        return fullEpisodeData != null ? fullEpisodeData.getPid() : null;
    }

    /**
     * Android finds this field by name when it rebuilds episodes from parcels, including episodes
     * stored inside parcelled lists.
     */
    public static final Parcelable.Creator<Episode> CREATOR
            = new Parcelable.Creator<Episode>() {
        public Episode createFromParcel(Parcel in) {
            return new Episode(in);
        }

        public Episode[] newArray(int size) {
            return new Episode[size];
        }
    };

    /**
     * Reads the ContentItem part first and then this class's fields in writeToParcel's order; each
     * flag is read back from an int, where any nonzero value means true.
     */
    public Episode(Parcel in) {
        super(in);
        show = in.readString();
        featureImage = in.readParcelable(FeatureImage.class.getClassLoader());
        numOfExtras = in.readInt();
        episodeNo = in.readString();
        seasonNo = in.readString();
        type = in.readString();
        videoUrl = in.readString();
        extras = in.readArrayList(Extra.class.getClassLoader());
        fullEpisodeData = in.readParcelable(FullEpisodeData.class.getClassLoader());
        googleVideoLink = in.readString();
        promoVideoImage = in.readString();
        promoVideoId = in.readString();
        showColor = in.readInt();
        episodeLink = in.readString();
        fullEpisodeCategory = in.readString();
        webisodeHeroText = in.readString();
        seasonLabel = in.readString();
        colorHex = in.readString();
        isPromoVideo = in.readInt() != 0;
        isWebisode = in.readInt() != 0;
        isGroupWebisode = in.readInt() != 0;
    }

    @Override
    public int describeContents() {
        return super.describeContents();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass part is written first, matching super(in) at the top of the Parcel
        // constructor.
        super.writeToParcel(dest, flags);
        dest.writeString(show);
        dest.writeParcelable(featureImage, 0);
        // Goes through the getter because writeInt cannot take a null Integer, so a null count is
        // parcelled as 0.
        dest.writeInt(getNumOfExtras());
        dest.writeString(episodeNo);
        dest.writeString(seasonNo);
        dest.writeString(type);
        dest.writeString(videoUrl);
        dest.writeList(extras);
        dest.writeParcelable(fullEpisodeData, 0);
        dest.writeString(googleVideoLink);
        dest.writeString(promoVideoImage);
        dest.writeString(promoVideoId);
        dest.writeInt(showColor);
        dest.writeString(episodeLink);
        dest.writeString(fullEpisodeCategory);
        dest.writeString(webisodeHeroText);
        dest.writeString(seasonLabel);
        dest.writeString(colorHex);
        // Flags are written as 1 or 0, which the constructor reads back with != 0.
        dest.writeInt(isPromoVideo ? 1 : 0);
        dest.writeInt(isWebisode ? 1 : 0);
        dest.writeInt(isGroupWebisode ? 1 : 0);
    }

    public String getFullEpisodeCategory() {
        return fullEpisodeCategory;
    }

    public void setFullEpisodeCategory(String fullEpisodeCategory) {
        this.fullEpisodeCategory = fullEpisodeCategory;
    }
}
