// Stand-in for the iabparser SSAI thumbnail extension (not served by any registry): its URL text and width, height, bandwidth attributes.
package com.brightcove.iabparser.ssai;

import com.brightcove.iabparser.impl.TextElement;

import org.xmlpull.v1.XmlPullParser;

public class ThumbnailURL extends TextElement {
    public ThumbnailURL(XmlPullParser xpp) {
        super(xpp);
    }

    public String getUrl() {
        return getText();
    }

    public int getWidth() {
        return toInt(getAttribute("width"), 0);
    }

    public int getHeight() {
        return toInt(getAttribute("height"), 0);
    }

    public int getBandwidth() {
        return toInt(getAttribute("bandwidth"), 0);
    }
}
