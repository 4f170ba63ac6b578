// Stand-in for the player SDK class BaseClipRaw (outside code, not served): release data, kept as parsed.
package com.calbeto.pdk.smil.api.shared.data;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** A base clip's values as the SMIL gave them, before they are parsed. */
public class BaseClipRaw {
    public String authParams;
    public String categories;
    public List<Map<String, String>> chapters;
    public String clipBegin;
    public String clipEnd;
    public Map<String, String> contentCustomData;
    public Map<String, String> ownerCustomData;
    public Map<String, String> outletCustomData;
    public String copyright;
    public String dur;
    public String width;
    public String height;
    public String isAd;
    public String keywords;
    public Map<String, String> moreInfo;
    public String noSkip;
    public String skipNext;
    public String tags;
    public String ratings;
    public String trackingData;
    public String trackingURLs;
    public List<Map<String, String>> possibleFiles;
    public List<Map<String, String>> images = new ArrayList<Map<String, String>>();
    public List<Map<String, String>> imageTracks = new ArrayList<Map<String, String>>();
    public List<Map<String, String>> subtitles = new ArrayList<Map<String, String>>();

    public void addChapter(Map<String, String> chapter) {
        if (chapters == null) {
            chapters = new ArrayList<Map<String, String>>();
        }
        chapters.add(chapter);
    }

    public List<Map<String, String>> getChapters() {
        return chapters;
    }

    public void setChapters(List<Map<String, String>> chapters) {
        this.chapters = chapters;
    }

    public void addImage(Map<String, String> image) {
        images.add(image);
    }

    public void addImageTrack(Map<String, String> imageTrack) {
        imageTracks.add(imageTrack);
    }

    public void addSubtitle(Map<String, String> subtitle) {
        subtitles.add(subtitle);
    }

    public Map<String, String> getContentCustomData() {
        return contentCustomData;
    }

    public String getTrackingData() {
        return trackingData;
    }

    public void setClipBegin(String clipBegin) {
        this.clipBegin = clipBegin;
    }

    public void setClipEnd(String clipEnd) {
        this.clipEnd = clipEnd;
    }
}
