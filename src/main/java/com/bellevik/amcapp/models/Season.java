/*
 * Season is one season parsed by Gson: its number, label, feature image, episode list, episode
 * order and webisodes. It also has public UI flags and title strings that come from no JSON
 * annotation. getEpisodes sorts the stored list in place on every call, ascending or descending by
 * episode number. The count helpers walk that same list. Only the number, the feature image and
 * the episodes go into a Parcel, so every other field is back at its default after unparcelling.
 */
package com.bellevik.amcapp.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class Season implements Parcelable {

    /**
     * isShowing, isWebisode, hasPromoVideo and hasExclusivePromoVideos are public, carry no
     * serialized name and are never parcelled. Callers must set them again after the object is
     * rebuilt.
     */
    public boolean isShowing = false;

    @SerializedName("Number")
    private String number;

    @SerializedName("FeatureImage")
    private FeatureImage featureImage;

    public boolean isWebisode = false;

    @SerializedName("Episodes")
    private ArrayList<Episode> episodes;

    @SerializedName("Label")
    private String label;

    /**
     * Only the exact value "DESC" turns on descending order. See shouldBeReverseOrder.
     */
    @SerializedName("EpisodeOrder")
    private String mEpisodeOrder;

    public boolean hasPromoVideo;
    public boolean hasExclusivePromoVideos;

    /**
     * These two titles have no serialized name and are not parcelled. They are set only through
     * their setters.
     */
    private String titleWebSeason;
    private String titleHeroWebSeason;

    @SerializedName("Webisodes")
    private Webisode webisodes;

    public String getTitleWebSeason() {
        return titleWebSeason;
    }

    public void setTitleWebSeason(String titleWebSeason) {
        this.titleWebSeason = titleWebSeason;
    }

    public String getTitleHeroWebSeason() {
        return titleHeroWebSeason;
    }

    public void setTitleHeroWebSeason(String titleHeroWebSeason) {
        this.titleHeroWebSeason = titleHeroWebSeason;
    }

    public Webisode getWebisodes() {
        return webisodes;
    }

    public void setWebisodes(Webisode webisodes) {
        this.webisodes = webisodes;
    }

    public String getEpisodeOrder() {
        return mEpisodeOrder;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public FeatureImage getFeatureImage() {
        return featureImage;
    }

    public void setFeatureImage(FeatureImage featureImage) {
        this.featureImage = featureImage;
    }

    /**
     * The sort changes the stored list itself, so the returned list is the same object and its new
     * order is seen by everyone who holds it. A null episode, or an episode with a null number,
     * compares as equal to any other. An empty or null list is returned without sorting.
     */
    public ArrayList<Episode> getEpisodes(final boolean isFeaturedSeason) {
        final boolean reverseOrder = shouldBeReverseOrder(isFeaturedSeason);
        if (episodes != null && episodes.size() > 0) {
            Collections.sort(episodes, new Comparator<Episode>() {
                @Override
                public int compare(Episode lhs, Episode rhs) {
                    if (reverseOrder) {
                        if (lhs == null || rhs == null ||
                            lhs.getEpisodeNo() == null || rhs.getEpisodeNo() == null) {
                            return 0;
                        }
                        return rhs.getEpisodeNo().compareTo(lhs.getEpisodeNo());
                    } else {
                        if (lhs == null || rhs == null ||
                            lhs.getEpisodeNo() == null || rhs.getEpisodeNo() == null) {
                            return 0;
                        }
                        return lhs.getEpisodeNo().compareTo(rhs.getEpisodeNo());
                    }
                }
            });
        }
        return episodes;
    }

    /**
     * A non-empty EpisodeOrder decides on its own: "DESC" gives descending, and any other value,
     * such as "ASC" or "desc", gives ascending. Only when it is null or empty does the caller's
     * featured flag decide. For example order null with featured true gives descending.
     */
    private boolean shouldBeReverseOrder(boolean isFeaturedSeason) {
        return !TextUtils.isEmpty(mEpisodeOrder) ? mEpisodeOrder.equals("DESC") : isFeaturedSeason;
    }

    public void setEpisodes(ArrayList<Episode> episodes) {
        this.episodes = episodes;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    /**
     * The no-argument constructor serves Gson and callers building a season by hand. All fields
     * start null or false.
     */
    public Season() {
        super();
    }

    /**
     * This counts the episodes whose isFullEpisode is true. The episode list must be non-null, or
     * the loop throws NullPointerException.
     */
    public int getNumberOfFullEpisodes() {
        int fullEpisodes = 0;
        for (Episode episode : episodes) {
            if (episode.isFullEpisode()) fullEpisodes++;
        }
        return fullEpisodes;
    }

    /**
     * This adds each episode's own extras count, plus one for each promo episode. For example an
     * episode with 2 extras that is a promo, and a non-promo episode with 0 extras, give 3. The
     * episode list must be non-null.
     */
    public int getNumberOfExtras() {
        int extras = 0;
        for (Episode episode : episodes) {
            extras = extras + episode.getNumOfExtras();
            if (episode.isPromoVideo()) extras++;
        }
        return extras;
    }

    /**
     * webisodes must be set, or this throws. A null id list counts as 0 and is not treated as an
     * error.
     */
    public int getNumberOfWebisodes() {
        return webisodes.getWebisodeVideosId() == null ? 0 : webisodes.getWebisodeVideosId().size();
    }

    /**
     * When the label is empty or equal to the number, the number is formatted into the
     * placeholder. For example "Season %s" with number "3" and label "3" gives "Season 3", while a
     * label of "Finale" is returned as it is.
     */
    public String getSeasonTitle(String placeholder) {
        if (TextUtils.isEmpty(label) || TextUtils.equals(label, number)) {
            return String.format(placeholder, number);
        }
        return label;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Only these three fields are written. The Parcel constructor reads them in the same order, so
     * any field added here must be added there at the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(number);
        dest.writeParcelable(featureImage, 0);
        dest.writeList(episodes);
    }

    public Season(Parcel in) {
        number = in.readString();
        featureImage = in.readParcelable(FeatureImage.class.getClassLoader());
        // The Episode class loader lets readArrayList rebuild the Episode elements that writeList
        // stored.
        episodes = in.readArrayList(Episode.class.getClassLoader());
    }

    public static final Parcelable.Creator<Season> CREATOR = new Parcelable.Creator<Season>() {
        public Season createFromParcel(Parcel in) {
            return new Season(in);
        }

        public Season[] newArray(int size) {
            return new Season[size];
        }
    };
}
