// Stand-in for the iabparser <VideoClicks> (not served by any registry): read from the parser's current element.
package com.brightcove.iabparser.vast;

import com.brightcove.iabparser.impl.XppBase;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class VideoClicks extends XppBase {
    private ClickThrough clickThrough;
    private final List<ClickTracking> clickTrackingList = new ArrayList<>();
    private final List<CustomClick> customClick = new ArrayList<>();

    public VideoClicks(XmlPullParser xpp) {
        super(xpp);
    }

    @Override
    public void parse() throws XmlPullParserException {
        int eventType = getNextElementEvent();
        while (eventType == XmlPullParser.START_TAG) {
            String name = xpp.getName();
            switch (name) {
                case "ClickThrough":
                    clickThrough = getElement(name, ClickThrough.class, clickThrough);
                    break;
                case "ClickTracking":
                    processInlineElementList(name, ClickTracking.class, clickTrackingList);
                    break;
                case "CustomClick":
                    processInlineElementList(name, CustomClick.class, customClick);
                    break;
                default:
                    processUnexpectedElement(name);
                    break;
            }
            eventType = getNextElementEvent();
        }
        finish(eventType, "VideoClicks");
    }

    public ClickThrough getClickThrough() {
        return clickThrough;
    }

    public List<ClickTracking> getClickTrackingList() {
        return clickTrackingList;
    }

    public List<CustomClick> getCustomClick() {
        return customClick;
    }
}
