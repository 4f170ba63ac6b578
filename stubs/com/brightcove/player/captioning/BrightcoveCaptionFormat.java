// Stand-in for the Brightcove player SDK (served by no registry): the MIME type and language of a
// captions file.
package com.brightcove.player.captioning;

public class BrightcoveCaptionFormat {
    private final String type;
    private final String language;

    public BrightcoveCaptionFormat(String type, String language) {
        this.type = type;
        this.language = language;
    }

    public static BrightcoveCaptionFormat createCaptionFormat(String type, String language) {
        return new BrightcoveCaptionFormat(type, language);
    }

    public String type() {
        return type;
    }

    public String language() {
        return language;
    }
}
