// Stand-in for the iabparser <TrackingEvents> list (not served by any registry): read from the parser's current element.
package com.brightcove.iabparser.vast;

import com.brightcove.iabparser.impl.XppBase;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class TrackingEvents extends XppBase {
    private final List<Tracking> trackingList = new ArrayList<>();

    public TrackingEvents(XmlPullParser xpp) {
        super(xpp);
    }

    @Override
    public void parse() throws XmlPullParserException {
        int eventType = getNextElementEvent();
        while (eventType == XmlPullParser.START_TAG) {
            String name = xpp.getName();
            switch (name) {
                case "Tracking":
                    processInlineElementList(name, Tracking.class, trackingList);
                    break;
                default:
                    processUnexpectedElement(name);
                    break;
            }
            eventType = getNextElementEvent();
        }
        finish(eventType, "TrackingEvents");
    }

    public List<Tracking> getTrackingList() {
        return trackingList;
    }
}
