// Stand-in for the iabparser <Tracking> model (not served by any registry): its text (and attributes).
package com.brightcove.iabparser.vast;

import com.brightcove.iabparser.impl.TextElement;
import org.xmlpull.v1.XmlPullParser;

public class Tracking extends TextElement {
    public Tracking(XmlPullParser xpp) {
        super(xpp);
    }

    public enum Type {UNSUPPORTED, CREATIVE_VIEW, START, FIRST_QUARTILE, MIDPOINT, THIRD_QUARTILE, COMPLETE,
        PROGRESS, PAUSE, RESUME, SKIP, FULLSCREEN, EXIT_FULLSCREEN}

    public String getEvent() {
        return getAttribute("event");
    }

    /** The event name, as "firstQuartile" becomes FIRST_QUARTILE. */
    public Type getEventAsEnum() {
        String event = getEvent();
        if (event == null) {
            return Type.UNSUPPORTED;
        }
        try {
            return Type.valueOf(event.replaceAll("([a-z])([A-Z])", "$1_$2").toUpperCase(java.util.Locale.US));
        } catch (IllegalArgumentException e) {
            return Type.UNSUPPORTED;
        }
    }

    /** The offset of a progress event in microseconds, or -1 when it has none. */
    public long getOffsetUs() {
        String offset = getAttribute("offset");
        return offset == null ? -1L : Math.max(-1L, validateDurationUs("Tracking", "offset", offset));
    }
}
