// Stand-in for the player SDK class Playlist (outside code, not served): release data, kept as parsed.
package com.calbeto.pdk.smil.api.shared.data;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A parsed release: its base clips, the clips of its timeline, meta tags and tracking values. */
public class Playlist {
    public double selectorVersion;

    private final List<BaseClip> baseClipList = new ArrayList<BaseClip>();
    private final List<Clip> clips = new ArrayList<Clip>();
    private final List<Meta> metaTags = new ArrayList<Meta>();
    private final Map<String, String> customData = new HashMap<String, String>();
    private final RawData rawData = new RawData();
    private boolean error;
    private String title;
    private String releaseURL;
    private String metaBase;
    private String accountID;
    private String affiliate;
    private Date airdate;
    private String browser;
    private String cid;
    private String countryCode;
    private long currentDate;
    private String customerCode;
    private String domain;
    private String feed;
    private String ipAddress;
    private String mediaPID;
    private String operatingSystem;
    private String player;
    private String playlistID;
    private String regionCode;
    private String releasePID;
    private String userName;

    public boolean isError() {
        return error;
    }

    public void setError(boolean error) {
        this.error = error;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getReleaseURL() {
        return releaseURL;
    }

    public void setReleaseURL(String releaseURL) {
        this.releaseURL = releaseURL;
    }

    public String getMetaBase() {
        return metaBase;
    }

    public void setMetaBase(String metaBase) {
        this.metaBase = metaBase;
    }

    public String getAccountID() {
        return accountID;
    }

    public void setAccountID(String accountID) {
        this.accountID = accountID;
    }

    public String getAffiliate() {
        return affiliate;
    }

    public void setAffiliate(String affiliate) {
        this.affiliate = affiliate;
    }

    public Date getAirdate() {
        return airdate;
    }

    public void setAirdate(Date airdate) {
        this.airdate = airdate;
    }

    public String getBrowser() {
        return browser;
    }

    public void setBrowser(String browser) {
        this.browser = browser;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public long getCurrentDate() {
        return currentDate;
    }

    public void setCurrentDate(long currentDate) {
        this.currentDate = currentDate;
    }

    public String getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getFeed() {
        return feed;
    }

    public void setFeed(String feed) {
        this.feed = feed;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public String getMediaPID() {
        return mediaPID;
    }

    public void setMediaPID(String mediaPID) {
        this.mediaPID = mediaPID;
    }

    public String getOperatingSystem() {
        return operatingSystem;
    }

    public void setOperatingSystem(String operatingSystem) {
        this.operatingSystem = operatingSystem;
    }

    public String getPlayer() {
        return player;
    }

    public void setPlayer(String player) {
        this.player = player;
    }

    public String getPlaylistID() {
        return playlistID;
    }

    public void setPlaylistID(String playlistID) {
        this.playlistID = playlistID;
    }

    public String getRegionCode() {
        return regionCode;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }

    public String getReleasePID() {
        return releasePID;
    }

    public void setReleasePID(String releasePID) {
        this.releasePID = releasePID;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public List<BaseClip> getBaseClips() {
        return baseClipList;
    }

    public void setBaseClips(List<BaseClip> baseClips) {
        baseClipList.clear();
        if (baseClips != null) {
            baseClipList.addAll(baseClips);
        }
    }

    public void addBaseClip(BaseClip baseClip) {
        baseClipList.add(baseClip);
    }

    public List<Clip> getClips() {
        return clips;
    }

    public void addClip(Clip clip) {
        clips.add(clip);
    }

    public List<Meta> getMetaTags() {
        return metaTags;
    }

    public void addMetaTag(Meta meta) {
        metaTags.add(meta);
    }

    public Map<String, String> getCustomData() {
        return customData;
    }

    public void addCustomDataValue(String name, String value) {
        customData.put(name, value);
    }

    public RawData getRawData() {
        return rawData;
    }

    /** Values kept as the SMIL gave them, before they are attached to clips. */
    public static class RawData {
        public List<Map<String, String>> unattachedImages = new ArrayList<Map<String, String>>();
        public List<BaseClip> unscheduledBaseClips = new ArrayList<BaseClip>();

        public void addUnattachedImage(Map<String, String> image) {
            unattachedImages.add(image);
        }

        public void addUnscheduledBaseClip(BaseClip baseClip) {
            unscheduledBaseClips.add(baseClip);
        }
    }
}
