// Stand-in for the iabparser <Linear> (not served by any registry): read from the parser's current element.
package com.brightcove.iabparser.vast;

import com.brightcove.iabparser.impl.XppBase;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class Linear extends XppBase {
    private String duration;
    private String skipoffset;
    private final List<Tracking> trackingEvents = new ArrayList<>();
    private VideoClicks videoClicks;

    public Linear(XmlPullParser xpp) {
        super(xpp);
    }

    @Override
    public void parse() throws XmlPullParserException {
        for (int i = 0; i < xpp.getAttributeCount(); i++) {
            String value = xpp.getAttributeValue(i);
            switch (xpp.getAttributeName(i)) {
                case "skipoffset":
                    skipoffset = value;
                    break;
                default:
                    break;
            }
        }
        int eventType = getNextElementEvent();
        while (eventType == XmlPullParser.START_TAG) {
            String name = xpp.getName();
            switch (name) {
                case "Duration":
                    duration = readText();
                    break;
                case "TrackingEvents":
                    trackingEvents.addAll(getElement(name, TrackingEvents.class, null).getTrackingList());
                    break;
                case "VideoClicks":
                    videoClicks = getElement(name, VideoClicks.class, videoClicks);
                    break;
                default:
                    processUnexpectedElement(name);
                    break;
            }
            eventType = getNextElementEvent();
        }
        finish(eventType, "Linear");
    }

    public String getDuration() {
        return duration;
    }

    public String getSkipoffset() {
        return skipoffset;
    }

    public List<Tracking> getTrackingEvents() {
        return trackingEvents;
    }

    public VideoClicks getVideoClicks() {
        return videoClicks;
    }

    /** The duration in microseconds, 0 when it cannot be read. */
    public long getDurationUs() {
        return Math.max(0L, validateDurationUs("Linear", "Duration", duration));
    }

    public long getDurationAsPosition() {
        return getDurationUs() / 1000;
    }

    /** The skip offset in milliseconds ("HH:MM:SS[.mmm]" or a percentage of the duration), -1 when not skippable. */
    public int getSkipoffsetAsPosition() {
        if (skipoffset == null) {
            return -1;
        }
        if (skipoffset.endsWith("%")) {
            return (int) (getDurationAsPosition() * toInt(skipoffset.substring(0, skipoffset.length() - 1), 0) / 100L);
        }
        long offsetUs = validateDurationUs("Linear", "skipoffset", skipoffset);
        return offsetUs < 0 ? -1 : (int) (offsetUs / 1000);
    }
}
