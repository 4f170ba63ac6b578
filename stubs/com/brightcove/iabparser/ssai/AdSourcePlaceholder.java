// Stand-in for the iabparser SSAI ad placeholder (attribute duration, in ms) (not served by any registry): read from the parser's current element.
package com.brightcove.iabparser.ssai;

import com.brightcove.iabparser.impl.XppBase;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class AdSourcePlaceholder extends XppBase {
    private long durationMs;

    public AdSourcePlaceholder(XmlPullParser xpp) {
        super(xpp);
    }

    @Override
    public void parse() throws XmlPullParserException {
        for (int i = 0; i < xpp.getAttributeCount(); i++) {
            String value = xpp.getAttributeValue(i);
            switch (xpp.getAttributeName(i)) {
                case "duration":
                    durationMs = toInt(value, 0);
                    break;
                default:
                    break;
            }
        }
        int eventType = getNextElementEvent();
        while (eventType == XmlPullParser.START_TAG) {
            String name = xpp.getName();
            switch (name) {
                default:
                    processUnexpectedElement(name);
                    break;
            }
            eventType = getNextElementEvent();
        }
        finish(eventType, "AdSourcePlaceholder");
    }

    public long getDurationMs() {
        return durationMs;
    }
}
