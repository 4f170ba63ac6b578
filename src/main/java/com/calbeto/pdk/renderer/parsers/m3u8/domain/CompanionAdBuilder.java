package com.calbeto.pdk.renderer.parsers.m3u8.domain;

import com.calbeto.pdk.renderer.parsers.m3u8.M3U8ParseUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Represents a Building class to build companion ad information
 */
public class CompanionAdBuilder {

    //all of the internal fields
    protected String id;
    protected String iFrameUrl, iFrameCreativeType;
    protected String staticUrl, staticCreativeType;
    protected String htmlResource;
    protected String altText;
    protected String clickThrough;
    protected List<String> clickTrackingUrls = new ArrayList<String>();
    /**
     * Raw key/value lines, parsed only when the image is exported.
     */
    protected List<String> trackingUrlLines = new ArrayList<String>();  //hold the lines necessary
    protected String width, height;

    private M3U8ParseUtils utils = new M3U8ParseUtils();

    public Map<String, String> fillExportImage() {
        // A static resource takes precedence. When staticUrl is set, the iframe URL and its type
        // are not used as the source.
        String source = this.iFrameUrl;
        String selectedBannerType = this.iFrameCreativeType;
        if (this.staticUrl != null) {
            source = this.staticUrl;
            selectedBannerType = this.staticCreativeType;
        }

        Map<String, String> image = new HashMap<String, String>();
        // guid and region both take the companion id.
        this.addImageValue(image, "guid", this.id);
        this.addImageValue(image, "region", this.id);
        this.addImageValue(image, "bannerWidth", this.width);
        this.addImageValue(image, "bannerHeight", this.height);
        this.addImageValue(image, "src", source);
        this.addImageValue(image, "alt", this.altText);
        this.addImageValue(image, "href", this.clickThrough);
        // Keys whose value is null or empty are left out of the map entirely rather than stored
        // empty.
        this.addImageValue(image, "impressionUrls", makeImpressionUrlStr());
        this.addImageValue(image, "bannerType", selectedBannerType);
        this.addImageValue(image, "clickTrackingUrls", makeClickTrackUrlsStr());

        // HTML content is exported alongside src, whichever source was picked.
        this.addImageValue(image, "content", this.htmlResource);

        return image;
    }

    /**
     * Make a click tracking URLs string from all stored click tracking lines in comma separated format
     *
     * @return the comma separated click tracking URLs
     */
    private String makeClickTrackUrlsStr() {
        StringBuilder sb = new StringBuilder();
        // Null and empty entries are skipped, and the remaining URLs are joined with commas.
        for (int i = 0; i < this.clickTrackingUrls.size(); i++) {
            String clickTrackingUrl = this.clickTrackingUrls.get(i);
            if (clickTrackingUrl != null && !clickTrackingUrl.isEmpty()) {
                if (sb.length() > 0) {
                    sb.append(",");
                }
                sb.append(clickTrackingUrl);
            }
        }
        return sb.toString();
    }

    /**
     * Makes an impression URL string from the stored creativeView tracking lines in comma separated format.
     *
     * @return the comma separated impression URLs
     */
    private String makeImpressionUrlStr() {
        StringBuilder impressionUrls = new StringBuilder();
        for (int i = 0; i < this.trackingUrlLines.size(); i++) {
            String trackingUrlLine = this.trackingUrlLines.get(i);
            Map<String, String> trackingMap = this.utils.makeKeyValueMap(trackingUrlLine);
            // Only creativeView tracking lines become impression URLs, and the EVENT comparison is
            // case-sensitive.
            if (trackingMap.get("EVENT").equals("creativeView")) {
                String url = trackingMap.get("URL");
                if (url != null && !url.isEmpty()) {
                    if (impressionUrls.length() > 0) {
                        impressionUrls.append(",");
                    }
                    impressionUrls.append(url);
                }
            }
        }

        return impressionUrls.toString();
    }

    /**
     * Adds a value to the image export class if it's non-blank and not null.
     *
     * @param image
     * @param key
     * @param value
     */
    protected void addImageValue(Map<String, String> image, String key, String value) {

        if (value != null && !value.isEmpty()) {
            image.put(key, value);
        }
    }

    // Builder methods

    /**
     * Sets the static creative type and url
     *
     * @param staticCreativeType
     * @param staticUrl
     */
    public void setCreativeType(String staticCreativeType, String staticUrl) {
        this.staticCreativeType = staticCreativeType;
        this.staticUrl = staticUrl;
    }

    /**
     * Sets the raw iframe resource
     *
     * @param iFrameUrl
     */
    public void setIFrameResource(String iFrameUrl) {
        this.iFrameUrl = iFrameUrl;
        // Iframe resources always report the creative type text/html.
        this.iFrameCreativeType = "text/html";
    }

    public void setHtmlResource(String htmlResource) {
        this.htmlResource = htmlResource;
    }

    public void setAltText(String altText) {
        this.altText = altText;
    }

    public void setClickThrough(String clickThrough) {
        this.clickThrough = clickThrough;
    }

    public void addTrackingUrl(String trackingUrl) {
        this.trackingUrlLines.add(trackingUrl);
    }

    public void addClickTracking(String clickTrackingUrl) {
        this.clickTrackingUrls.add(clickTrackingUrl);
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public void setHeight(String height) {
        this.height = height;
    }
}
