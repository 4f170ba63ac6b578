// Stand-in for the iabparser <VAST> document (not served by any registry): read from the parser's current element.
package com.brightcove.iabparser.vast;

import com.brightcove.iabparser.impl.XppBase;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class VAST extends XppBase {
    private final List<Ad> adList = new ArrayList<>();
    private String version;

    public VAST(XmlPullParser xpp) {
        super(xpp);
    }

    @Override
    public void parse() throws XmlPullParserException {
        for (int i = 0; i < xpp.getAttributeCount(); i++) {
            String value = xpp.getAttributeValue(i);
            switch (xpp.getAttributeName(i)) {
                case "version":
                    version = value;
                    break;
                default:
                    break;
            }
        }
        int eventType = getNextElementEvent();
        while (eventType == XmlPullParser.START_TAG) {
            String name = xpp.getName();
            switch (name) {
                case "Ad":
                    processInlineElementList(name, Ad.class, adList);
                    break;
                default:
                    processUnexpectedElement(name);
                    break;
            }
            eventType = getNextElementEvent();
        }
        finish(eventType, "VAST");
    }

    public List<Ad> getAdList() {
        return adList;
    }

    public String getVersion() {
        return version;
    }
}
