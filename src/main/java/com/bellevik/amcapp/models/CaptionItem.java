package com.bellevik.amcapp.models;

/**
 * One caption file of a video: its MIME type and its URL.
 */
public class CaptionItem {
    private String type;
    private String src;

    public String getType() {
        return type;
    }

    public String getSrc() {
        return src;
    }
}
