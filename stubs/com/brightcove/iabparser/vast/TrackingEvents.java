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
        parseList("TrackingEvents", "Tracking", Tracking.class, trackingList);
    }

    public List<Tracking> getTrackingList() {
        return trackingList;
    }
}
