/*
 * Models one show as parsed by Gson from the server's JSON and passed between Android components
 * as a Parcelable. Most members are plain accessors, but getSeasons expands the season list in
 * place on first use, inserting after each season with webisodes a synthetic season whose episodes
 * are built from the webisode video ids. getEpisodes reads from that expanded list and prepends
 * promo and app-exclusive promo entries, using flags kept on each Season so they are added once.
 * writeToParcel and the Parcel constructor must handle the fields in the same order.
 */
package com.bellevik.amcapp.models;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Html;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Show implements Parcelable{
    @SerializedName("Id") private String id;
    @SerializedName("Name") private String title;
    @SerializedName("Synopsis") private String synopsis;
    @SerializedName("AiringTime") private String showTimes;
    @SerializedName("LogoUri") private String logoImageUrl;
    @SerializedName("FeatureImage") private FeatureImage featureImage;
    @SerializedName("PromotionalText") private String promotionalText;
    /**
     * Counts and order fall back to 0 when the JSON omits them; order is the ascending sort key in
     * ShowsResponse.getShows, and isVisible decides whether that method keeps the show.
     */
    @SerializedName("ExtraCount") private int numOfExtras = 0;
    @SerializedName("FullEpisodeCount") private int numOfEpisodes = 0;
    @SerializedName("Order") private int order = 0;
    @SerializedName("IsVisible") private boolean isVisible;
    @SerializedName("IsInSeason") private boolean isInSeason;
    /**
     * Comma-separated video ids; getPromoVideoIds splits and trims them.
     */
    @SerializedName("PromoVideo") private String promoVideo;
    @SerializedName("PromoImage") private FeatureImage promoImage;

    @SerializedName("Seasons") private ArrayList<Season> seasons;
    /**
     * With no SerializedName, Gson matches this by the field name; getEpisodes builds its result
     * from the selected season and does not read this list.
     */
    private ArrayList<Episode> episodes;
    @SerializedName("PromoVideos") private ArrayList<Episode> promoVideos;
    @SerializedName("AppExclusivePromoVideos") private ArrayList<String> appExclusivePromoVideos;

    /**
     * Hex digits without a leading '#', which getShowColor adds.
     */
    @SerializedName("ColorHex") private String colorHex;
    @SerializedName("ShowLink") private String showLink;

    /**
     * Kept as strings; the getters parse them to int, giving 0 for anything unparsable.
     */
    @SerializedName("RecentVideoSeason") private String recentVideoSeason;
    @SerializedName("RecentVideoSeasonCount") private String recentVideoSeasonCount;

    /**
     * Neither flag is written to the parcel, so a copy rebuilt from a Parcel starts with both
     * false.
     */
    private boolean isSeasonPopulated = false; // webisode seasons already inserted into seasons
    private boolean isWebisodesPopulated = false;

    @SerializedName("FullEpisodeCategory") private String fullEpisodeCategory;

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
    public String getSynopsis() {
        // Html.fromHtml drops the markup, so callers get plain text, e.g. "<b>Hi</b>" gives "Hi".
        return Html.fromHtml(synopsis).toString();
    }
    public void setSynopsis(String synopsis) {
        this.synopsis = synopsis;
    }
    public String getShowTimes() {
        return showTimes;
    }
    public void setShowTimes(String showTimes) {
        this.showTimes = showTimes;
    }
    public String getLogoImageUrl() {
        return logoImageUrl;
    }
    public void setLogoImageUrl(String logoImageUrl) {
        this.logoImageUrl = logoImageUrl;
    }

    public FeatureImage getFeatureImage() {
        return featureImage;
    }

    public void setFeatureImage(FeatureImage featureImage) {
        this.featureImage = featureImage;
    }


    public String getPromotionalText() {
        return promotionalText;
    }

    public void setPromotionalText(String promotionalText) {
        this.promotionalText = promotionalText;
    }

    public int getRecentVideoSeason() {
        return getIntFromString(recentVideoSeason);
    }

    public int getRecentVideoSeasonCount() {
        return getIntFromString(recentVideoSeasonCount);
    }

    // Returns 0 when the value is not a number
    private Integer getIntFromString(String stringVal) {
        // Integer.valueOf also throws NumberFormatException for null, so a missing value lands in
        // the catch too; e.g. "4" gives 4 and "4a" gives 0.
        Integer val = 0;
        try {
            val = Integer.valueOf(stringVal);
        }
        catch (NumberFormatException e) {}
        return val;
    }


    public Integer getNumOfExtras() {
        return numOfExtras;
    }

    public String getNumOfExtrasLimitedString() {
        // Caps the label: 21 extras shows "20+", while 20 shows "20".
        return  numOfExtras > 20 ?  "20+" : String.format("%1$s", numOfExtras);
    }

    public void setNumOfExtras(Integer numOfExtras) {
        this.numOfExtras = numOfExtras;
    }

    public Integer getNumOfFullEpisodes() {
        return numOfEpisodes;
    }

    public void setNumOfFullEpisodes(Integer numOfEpisodes) {
        this.numOfEpisodes = numOfEpisodes;
    }

    public Integer getOrder() {
        return order;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }

    public boolean isVisible() { return isVisible; }

    public void setIsVisible(boolean isVisible) { this.isVisible = isVisible; }

    public boolean isInSeason() { return isInSeason; }

    public void setIsInSeason(boolean isInSeason) { this.isInSeason = isInSeason; }

    public String getPromoVideo() { return promoVideo; }

    public void setPromoVideo(String promoVideo) { this.promoVideo = promoVideo; }

    public FeatureImage getPromoImage() { return promoImage; }

    public void setPromoImage(FeatureImage promoImage) { this.promoImage = promoImage; }

    public String getShowLink() { return showLink; }

    public void setShowLink(String showLink) { this.showLink = showLink; }

    public ArrayList<Season> getSeasons() {
        // No parsed seasons means null, not an empty list.
        if (seasons == null) {
            return null;
        }

        // On first access, insert a webisode season after each season that has webisodes
        if (!isSeasonPopulated) {
            // Built aside and copied back so the loop does not modify the list it walks.
            ArrayList<Season> webAndSeasons = new ArrayList<>();
            for (Season season : seasons) {
                webAndSeasons.add(season);

                if (season.getWebisodes()!= null && season.getWebisodes().getWebisodeVideosId() != null) {
                    Season webisodeSeason;
                    webisodeSeason = new Season();
                    // Parsing and reprinting gives the synthetic season the source number in plain
                    // form, e.g. "02" becomes "2"; a non-numeric number throws
                    // NumberFormatException.
                    webisodeSeason.setNumber(String.valueOf(Integer.valueOf(season.getNumber())));

                    ArrayList<Episode> webParts =new ArrayList<>();
                    // One placeholder episode per video id, titled by 1-based position: three ids
                    // give "Empty title 1" to "Empty title 3".
                    for (int index = 0; index < season.getWebisodes().getWebisodeVideosId().size(); index++) {
                        Episode part = new Episode();
                        part.setTitle("Empty title " + String.valueOf(index + 1));
                        part.setId(season.getWebisodes().getWebisodeVideosId().get(index));
                        part.setIsWebisode(true);
                        webParts.add(part);
                    }
                    webisodeSeason.setEpisodes(webParts);
                    webisodeSeason.setFeatureImage(season.getWebisodes().getWebisodeTileImage());
                    webisodeSeason.setTitleHeroWebSeason(season.getWebisodes().getWebisodeHeroText());
                    webisodeSeason.setTitleWebSeason(season.getWebisodes().getWebisodeTileText());
                    webisodeSeason.isWebisode = true;
                    webAndSeasons.add(webisodeSeason);
                }
            }
            // The list is changed in place, so any holder of the same ArrayList sees the
            // expansion, and indices shift: [S1 with webisodes, S2] becomes [S1, web season, S2],
            // moving S2 from index 1 to 2.
            seasons.clear();

            seasons.addAll(webAndSeasons);
            // Set only after the copy-back, so later calls return the expanded list instead of
            // inserting again.
            isSeasonPopulated = true;
        }
        return seasons;
    }

    public void setSeasons(ArrayList<Season> seasons) {
        this.seasons = seasons;
    }

    public ArrayList<Episode> getEpisodesForWebSeason(Integer index) {
        // index counts positions in the expanded list from getSeasons; this throws if no seasons
        // were parsed or the index is out of range.
        Season selectedSeason = getSeasons().get(index);
        ArrayList<Episode> episodes = new ArrayList<>();
        // The result is empty unless the selected season carries webisode ids, in which case it
        // holds one group entry describing them, tagged with the season number parsed to int.
        if (selectedSeason.getWebisodes()!= null && selectedSeason.getWebisodes().getWebisodeVideosId() != null) {

            Episode webisodeItem = new Episode();
            webisodeItem.setIsGroupWebisode(true);
            webisodeItem.setTitle(selectedSeason.getWebisodes().getWebisodeTileText());
            webisodeItem.setWebisodeHeroText(selectedSeason.getWebisodes().getWebisodeHeroText());
            webisodeItem.setFeatureImage(selectedSeason.getWebisodes().getWebisodeTileImage());
            webisodeItem.setSeasonNo(Integer.valueOf(selectedSeason.getNumber()));
            episodes.add(0, webisodeItem);
        }
        return episodes;
    }

    public ArrayList<Episode> getEpisodes(Integer index) {
        ArrayList<Episode> episodes;
        // The size check runs on the raw list before getSeasons may expand it; expansion only adds
        // entries, so an index that passes stays valid.
        if (seasons != null && seasons.size() > index) {
            Season selectedSeason = getSeasons().get(index);
            episodes = selectedSeason.getEpisodes(index == 0);

            // Promo and app-exclusive videos are prepended once per season
            ArrayList<Episode> promos = new ArrayList<>();
            // Promos are considered only for the first position or a season with no episodes, and
            // only while this season still lacks one of the two kinds; e.g. index 2 with five
            // episodes gets none.
            if ((episodes.size() == 0 || (index == 0)) && ((isPromoVideoExists() && !selectedSeason.hasPromoVideo) || appExclusivePromoVideos != null && !selectedSeason.hasExclusivePromoVideos)) {
                if (isPromoVideoExists() && !selectedSeason.hasPromoVideo) {
                    for (Episode promoVideo : promoVideos) {
                        Episode promoEpisode = new Episode();
                        promoEpisode.setIsPromoVideo(true);
                        promoEpisode.setTitle(promoVideo.getTitle());
                        promoEpisode.setPromoVideoImage(promoVideo.getPromoVideoImage());
                        FullEpisodeData data = new FullEpisodeData();
                        data.setPid(promoVideo.getPromoVideoPid());
                        promoEpisode.setFullEpisodeData(data);
                        promos.add(promoEpisode);
                    }
                    // The flags live on the Season object, so a repeated call for the same season
                    // skips this block.
                    selectedSeason.hasPromoVideo = true;
                }

                // A non-null but empty exclusive list still sets the flag while adding nothing.
                if (appExclusivePromoVideos != null && !selectedSeason.hasExclusivePromoVideos) {
                    for (String appExclusivePID : appExclusivePromoVideos) {
                        // Exclusive entries carry only a pid; no title or image is set.
                        Episode exclusive = new Episode();
                        exclusive.setIsPromoVideo(true);
                        FullEpisodeData data = new FullEpisodeData();
                        data.setPid(appExclusivePID);
                        exclusive.setFullEpisodeData(data);
                        promos.add(exclusive);
                    }
                    selectedSeason.hasExclusivePromoVideos = true;
                }
            }

            if (promos.size() > 0) {
                // Promo entries go first, then exclusives, then the season's own episodes.
                episodes.addAll(0, promos);
            }
        }
        else {
            // null rather than an empty list when there are no seasons or the index is past the
            // end.
            episodes = null;
        }

        return episodes;
    }

    public void setEpisodes(ArrayList<Episode> episodes) {
        this.episodes = episodes;
    }

    public boolean isPromoVideoExists() {
        return promoVideos != null && promoVideos.size() > 0;
    }

    public ArrayList<String> getPromoVideoIds() {
        ArrayList<String> promoVideoIds = new ArrayList<>();
        // Needs both a non-empty promoVideos list and the promoVideo string; e.g. "a, b ,c" yields
        // [a, b, c].
        if (isPromoVideoExists() && promoVideo != null) {
            List<String> ids = Arrays.asList(promoVideo.split(","));
            for(String id : ids) {
                promoVideoIds.add(id.trim());
            }
        }

        return promoVideoIds;
    }

    public int getShowColor() {
        // e.g. colorHex "1A2B3C" is parsed as "#1A2B3C"; Color.parseColor throws
        // IllegalArgumentException for text it cannot read, including a null colorHex, which
        // becomes "#null".
        return Color.parseColor("#" + colorHex);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads these values back in exactly this order, so adding or
        // moving a field means changing both.
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(synopsis);
        dest.writeString(showTimes);
        dest.writeString(logoImageUrl);
        dest.writeParcelable(featureImage, 0);
        dest.writeString(promotionalText);

        dest.writeInt(numOfExtras);
        dest.writeInt(numOfEpisodes);
        dest.writeInt(order);

        // Booleans travel as one byte each, 1 or 0.
        dest.writeByte((byte) (isVisible ? 1 : 0));
        dest.writeByte((byte) (isInSeason ? 1 : 0));
        dest.writeString(promoVideo);
        dest.writeParcelable(promoImage, 0);

        // writeList writes each element through Parcel's generic value writing, so Season, Episode
        // and String elements must be types it accepts; a null list is written as null and read
        // back as null.
        dest.writeList(seasons);
        dest.writeList(episodes);
        dest.writeList(promoVideos);
        dest.writeList(appExclusivePromoVideos);

        dest.writeString(colorHex);
        dest.writeString(showLink);

        dest.writeString(recentVideoSeason);
        dest.writeString(recentVideoSeasonCount);

        dest.writeString(fullEpisodeCategory);
    }

    public Show(Parcel in) {
        id = in.readString();
        title = in.readString();
        synopsis = in.readString();
        showTimes = in.readString();
        logoImageUrl = in.readString();
        // The class loaders let readParcelable and readArrayList rebuild FeatureImage, Season and
        // Episode objects.
        featureImage = in.readParcelable(FeatureImage.class.getClassLoader());
        promotionalText = in.readString();

        numOfExtras = in.readInt();
        numOfEpisodes = in.readInt();
        order = in.readInt();

        isVisible = in.readByte() == 1;
        isInSeason = in.readByte() == 1;
        promoVideo = in.readString();
        promoImage = in.readParcelable(FeatureImage.class.getClassLoader());

        seasons = in.readArrayList(Season.class.getClassLoader());
        episodes = in.readArrayList(Episode.class.getClassLoader());
        promoVideos = in.readArrayList(Episode.class.getClassLoader());
        appExclusivePromoVideos = in.readArrayList(String.class.getClassLoader());

        colorHex = in.readString();
        showLink = in.readString();

        recentVideoSeason = in.readString();
        recentVideoSeasonCount = in.readString();

        fullEpisodeCategory = in.readString();
    }

    /**
     * Android uses this static CREATOR to rebuild Show objects, and arrays of them, from a Parcel.
     */
    public static final Parcelable.Creator<Show> CREATOR = new Parcelable.Creator<Show>() {
        public Show createFromParcel(Parcel in) {
            return new Show(in);
        }

        public Show[] newArray(int size) {
            return new Show[size];
        }
    };

    public String getFullEpisodeCategory() {
        return fullEpisodeCategory;
    }

    public void setFullEpisodeCategory(String fullEpisodeCategory) {
        this.fullEpisodeCategory = fullEpisodeCategory;
    }
}
