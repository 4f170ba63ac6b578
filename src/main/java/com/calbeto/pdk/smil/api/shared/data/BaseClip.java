/*
 * Holds one media clip's SMIL data: descriptive metadata, ad and playback flags, tracking and
 * custom data, file and bitrate state, and a chain of failover clips. URLs pass through
 * break-marker mapping when set, and computeUrl prefixes baseURL to a relative clip URL to give
 * the address to play. getNextFailover walks the failover chain by handing the remaining
 * alternates to the next clip. transferValues copies a fixed set of fields from another clip that
 * carries the same id. Some lists and the metadata map are created lazily or by initialize, and
 * many fields are public.
 */
package com.calbeto.pdk.smil.api.shared.data;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseClip {
    private final SmilStringUtil smilStringUtil = new SmilStringUtil();
    private final SmilUriUtil smilUriUtil = new SmilUriUtil();

    /**
     * initialize sets this, and getRawData creates it again if it is null.
     */
    protected BaseClipRaw rawData;

    /**
     * Each clip starts with the string of a fresh SmilDataId, and transferValues refuses to copy
     * unless two clips' ids are equal.
     */
    protected String id = new SmilDataId().toString();

    /**
     * Unlike the other flags this one is private, so subclasses reach it only through isFailover
     * and setFailover.
     */
    private boolean isFailover = false;
    protected boolean isAd = false;
    protected boolean isMid = false;
    protected boolean noSkip = false;
    protected boolean isOverlay = false;
    protected boolean skipNext = false;
    protected AdPattern adPattern;
    protected CustomData contentCustomData;
    protected CustomData ownerCustomData;
    protected CustomData outletCustomData;
    protected String keywords;
    /**
     * Stays null until addFailover first runs. getFailOverClips then returns this live list, not a
     * copy.
     */
    protected List<BaseClip> failOverClips;
    protected Number height = 0.0;
    protected Number width = 0.0;
    protected HyperLink moreInfo;
    protected int clipBegin = -1;
    protected int clipEnd = -1;
    protected Playlist playlistRef;

    protected List<Overlay> overlays;
    protected List<Banner> banners;
    protected List<Subtitles> availableSubtitles;

    protected List<ImageTrack> availableImageTracks;

    protected List<TrackingUrl> trackingURLs;

    protected String title = "";
    protected String author = "";
    protected String provider = "";
    protected String description = "";
    protected String guid;
    protected String type;
    protected String URL = "";
    protected String baseURL = "";
    protected String trackingData;
    protected String security = "";
    public String contentID;
    public String releaseID;

    public int smilIndex = 0;
    public List<FileInfo> possibleFiles;
    public FileInfo defaultFI;
    public FileInfo currentFI;
    public FileInfo lastFI;
    public String profile = "default";
    protected int releaseLength = 0;
    public int trueLength;
    public int trueBitrate;
    public long bitrate = 0;
    /**
     * frameRate, loadTime and rebufferingTime start as NaN rather than 0, so callers must test
     * them with Double.isNaN, because any ordered comparison with NaN is false.
     */
    public Number frameRate = Double.NaN;
    public int connectionBitrate = 0;
    public Number loadTime = Double.NaN;
    /**
     * Only setLengthPlayed changes this in the shown code, and it only ever raises the value.
     */
    protected int lengthPlayed = 0;
    public Number rebufferingTime = Double.NaN;
    public List<String> impressionUrls;
    public List<CategoryInfo> categories;
    public List<Rating> ratings;
    public String copyright;

    public BaseClip()
    {
        initialize();
    }

    /**
     * Called from the constructor, so an override runs before the subclass's own field
     * initializers. It sets the raw data, an empty subtitle list and an empty category list, and
     * leaves the other lists null.
     */
    protected void initialize()
    {
        rawData = new BaseClipRaw();

        availableSubtitles = new ArrayList<Subtitles>();
        categories = new ArrayList<CategoryInfo>();
    }

    protected Map<String, Object> metadata;

    /**
     * Creates the map on the first call, so every caller gets the same non-null, mutable map.
     */
    public Map<String, Object> getMetadata() {
        if (metadata == null) metadata = new HashMap<String, Object>();
        return metadata;
    }

    public String getURL()
    {
        return URL;
    }

    /**
     * Passes the value through SmilStringUtil.replace to map all three break-marker spellings to
     * "{break}", because computeUrl's marker checks look only for that form.
     */
    public void setURL(String value)
    {
        URL = smilStringUtil.replace(value, new String[]{"<break>", "&lt;break&gt;", "&lt;break>"}, "{break}");
    }

    public String getBaseURL()
    {
        return baseURL;
    }

    public void setBaseURL(String value)
    {
        // Uses the same marker mapping as setURL, so both strings that computeUrl joins use one
        // marker form.
        baseURL = smilStringUtil.replace(value, new String[]{"<break>","&lt;break&gt;","&lt;break>"}, "{break}");
    }

    public int getLengthPlayed()
    {
        return lengthPlayed;
    }

    /**
     * Keeps the largest value ever reported: with 5000 stored, a call with 3000 leaves 5000, and a
     * call with 7000 stores 7000.
     */
    public void setLengthPlayed(int value)
    {
        if (value > lengthPlayed)   lengthPlayed = value;
    }

    public List<BaseClip> getFailOverClips()
    {
        return failOverClips;
    }

    public BaseClipRaw getRawData()
    {
        // Also recreates the object if setRawData stored null.
        if (rawData == null) rawData = new BaseClipRaw();
        return rawData;
    }

    /**
     * Add a failover clip to the clip.  
     *
     * @param bc   The failover clip.
     */
    public void addFailover(BaseClip bc)
    {
        if (failOverClips==null)
        {
            failOverClips = new ArrayList<BaseClip>();
        }
        // No duplicate check happens here, but getNextFailover skips clips already present when it
        // rebuilds a chain.
        failOverClips.add(bc);
    }

    /**
     * Get the next failover clip.
     * All remaining failover clips are added as failovers to the next failover clip.
     * @return the next failover clip, or null if there is none
     */
    public BaseClip getNextFailover()
    {
        BaseClip bc;
        if (failOverClips != null    &&    failOverClips.size() != 0)
        {
            // Works on a copy, so this clip's own list stays intact and a second call returns the
            // same first clip again.
            ArrayList<BaseClip> failOverCopy = new ArrayList<BaseClip>(failOverClips);

            // For example, with [A, B, C], A is returned with B and C appended to A's list unless
            // A already holds them, so a later A.getNextFailover() yields B with C attached.
            bc = failOverCopy.remove(0);
            for (int i=0; i<failOverCopy.size(); i++)
            {
                BaseClip next = failOverCopy.get(i);
                // The identity check keeps a clip from becoming its own failover when it is listed
                // twice. contains relies on BaseClip's equals.
                if (next != bc && (bc.failOverClips == null || !bc.failOverClips.contains(next)))
                    bc.addFailover(next);
            }
            // The returned failover takes this clip's playlist reference and ad flag, overwriting
            // its own values.
            bc.playlistRef = playlistRef;
            bc.isAd = isAd;
        }
        else
        {
            bc = null;
        }

        return bc;
    }


    public void addPossibleFile(FileInfo fi, Boolean isDefault) {}

    public String switchBandwidth(Number bw, BandwidthPreferences bwPrefs) {
        return null;
    }

    private boolean checkFIDups(FileInfo fi) {
        return false;
    }

    public void mergeFileInfo(FileInfo fi) {}

    public FileInfo findFileInfo(int bitrate) {
        return null;
    }

    public String computeUrl(String addUrl) {
        // Normalizes "<break>" and "&lt;break&gt;" to "{break}". setURL also handles "&lt;break>".
        if (addUrl!=null)   addUrl = smilStringUtil.replace(addUrl, new String[]{"<break>","&lt;break&gt;"}, "{break}");

        // A null argument falls back to the stored URL, which setURL has already passed through
        // the marker mapping.
        String urlStr = (addUrl!=null)? addUrl:URL;
        String retStr;
        if (baseURL != null    &&    smilUriUtil.isRelative(urlStr))
        {
            if (smilUriUtil.isRTMP(baseURL)
                &&
                !smilStringUtil.contains(baseURL, new String[]{"{break}"})
                &&
                !smilStringUtil.contains(urlStr, new String[]{"{break}"})
                )
                retStr = baseURL + urlStr;
            else
                retStr = baseURL + urlStr;
        }
        else
            retStr = urlStr;

        return retStr;
    }

    public String computeUrl() {
        return computeUrl(null);
    }

    public void invalidateFileInfo(String path) {}

    public Subtitles getSubtitleFromLang(String lang) { return null; }


    public void trackImpression() {}

    public int getReleaseLength() {
        return releaseLength;
    }

    public HyperLink getMoreInfo() {
        return moreInfo;
    }

    public List<CategoryInfo> getCategories() {
        return categories;
    }

    public String getCopyright() {
        return copyright;
    }

    public int getSmilIndex() {
        return smilIndex;
    }

    public String getReleaseID() {
        return releaseID;
    }

    public String getContentID() {
        return contentID;
    }

    public long getBitrate() {
        return bitrate;
    }

    public void setBitrate(long bitrate) {
        this.bitrate = bitrate;
    }

    public void setContentID(String contentID) {
        this.contentID = contentID;
    }

    public void setReleaseID(String releaseID) {
        this.releaseID = releaseID;
    }

    public void setSmilIndex(int smilIndex) {
        this.smilIndex = smilIndex;
    }

    public void setCopyright(String copyright) {
        this.copyright = copyright;
    }

    public void setCategories(List<CategoryInfo> categories) {
        this.categories = categories;
    }

    public void setRatings(List<Rating> ratings) {
        this.ratings = ratings;
    }

    public void setMoreInfo(HyperLink moreInfo) {
        this.moreInfo = moreInfo;
    }

    public void setReleaseLength(int releaseLength) {
        this.releaseLength = releaseLength;
    }

    public void setRawData(BaseClipRaw rawData) {
        this.rawData = rawData;
    }

    public String getId() {
        return id;
    }

    /**
     * Stores the string form of a SmilDataId built from the argument, the same form as the default
     * id.
     */
    public void setId(String id) {
        this.id = new SmilDataId(id).toString();
    }

    public boolean isFailover() {
        return isFailover;
    }

    public void setFailover(boolean isFailover) {
        this.isFailover = isFailover;
    }

    public boolean isAd() {
        return isAd;
    }

    public void setAd(boolean isAd) {
        this.isAd = isAd;
    }

    public boolean isMid() {
        return isMid;
    }

    public void setMid(boolean isMid) {
        this.isMid = isMid;
    }

    public boolean isNoSkip() {
        return noSkip;
    }

    public void setNoSkip(boolean noSkip) {
        this.noSkip = noSkip;
    }

    public boolean isOverlay() {
        return isOverlay;
    }

    public void setOverlay(boolean isOverlay) {
        this.isOverlay = isOverlay;
    }

    public boolean isSkipNext() {
        return skipNext;
    }

    public void setSkipNext(boolean skipNext) {
        this.skipNext = skipNext;
    }

    public AdPattern getAdPattern() {
        return adPattern;
    }

    public void setAdPattern(AdPattern adPattern) {
        this.adPattern = adPattern;
    }

    public CustomData getContentCustomData() {
        return contentCustomData;
    }

    public void setContentCustomData(CustomData contentCustomData) {
        this.contentCustomData = contentCustomData;
    }

    public CustomData getOwnerCustomData() {
        return ownerCustomData;
    }

    public void setOwnerCustomData(CustomData ownerCustomData) {
        this.ownerCustomData = ownerCustomData;
    }

    public CustomData getOutletCustomData() {
        return outletCustomData;
    }

    public void setOutletCustomData(CustomData outletCustomData) {
        this.outletCustomData = outletCustomData;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public Number getHeight() {
        return height;
    }

    public void setHeight(Number height) {
        this.height = height;
    }

    public Number getWidth() {
        return width;
    }

    public void setWidth(Number width) {
        this.width = width;
    }

    public int getClipEnd() {
        return clipEnd;
    }

    public void setClipEnd(int clipEnd) {
        this.clipEnd = clipEnd;
    }

    public int getClipBegin() {
        return clipBegin;
    }

    public void setClipBegin(int clipBegin) {
        this.clipBegin = clipBegin;
    }

    public List<Overlay> getOverlays() {
        return overlays;
    }

    public void setOverlays(List<Overlay> overlays) {
        this.overlays = overlays;
    }

    public List<Banner> getBanners() {
        return banners;
    }

    public void setBanners(List<Banner> banners) {
        this.banners = banners;
    }

    public List<Subtitles> getAvailableSubtitles() {
        return availableSubtitles;
    }

    public void setAvailableSubtitles(List<Subtitles> availableSubtitles) {
        this.availableSubtitles = availableSubtitles;
    }

    public List<ImageTrack> getAvailableImageTracks()
    {
        return availableImageTracks;
    }

    public void setAvailableImageTracks(List<ImageTrack> imageTracks)
    {
        availableImageTracks = imageTracks;
    }

    public List<TrackingUrl> getTrackingURLs() {
        return trackingURLs;
    }

    public void setTrackingURLs(List<TrackingUrl> trackingURLs) {
        this.trackingURLs = trackingURLs;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getSecurity() {
        return security;
    }

    public void setSecurity(String security) {
        this.security = security;
    }

    public String getExpression() {
        return null;
    }

    public void setExpression(String expression) {

    }

    public void setTrackingData(String mimeString) {
        trackingData = mimeString;
    }

    public String getTrackingData() {
        return trackingData;
    }

    public int getTrueLength() {
        return trueLength;
    }

    public void setTrueLength(int trueLength) {
        this.trueLength = trueLength;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Returns false and changes nothing when the ids differ. Lists, custom data and the link are
     * copied by reference, so both clips then share them, and the URL goes through setURL again.
     * Fields not copied here, such as guid, type, provider, failovers, subtitles and the ad flags,
     * keep this clip's values.
     */
    public Boolean transferValues(BaseClip baseClip) {
        if (! baseClip.getId().equals(getId())) return false;

        setAuthor(baseClip.getAuthor());
        setBanners(baseClip.getBanners());
        setBitrate(baseClip.getBitrate());
        setCategories(baseClip.getCategories());
        setContentID(baseClip.getContentID());
        setContentCustomData(baseClip.getContentCustomData());
        setCopyright(baseClip.getCopyright());
        setDescription(baseClip.getDescription());
        setHeight(baseClip.getHeight());
        setKeywords(baseClip.getKeywords());
        setMoreInfo(baseClip.getMoreInfo());
        setOverlays(baseClip.getOverlays());
        setReleaseLength(baseClip.getReleaseLength());
        setSecurity(baseClip.getSecurity());
        setTitle(baseClip.getTitle());
        setTrueLength(baseClip.getTrueLength());
        setURL(baseClip.getURL());
        setWidth(baseClip.getWidth());

        return true;
    }
}
