// Stand-in for the iabparser <Companion> (not served by any registry): read from the parser's current element.
package com.brightcove.iabparser.vast;

import com.brightcove.iabparser.impl.XppBase;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class Companion extends XppBase {
    private String apiFramework;
    private StaticResource staticResource;
    private IFrameResource iFrameResource;
    private final List<Tracking> trackingEvents = new ArrayList<>();
    private String companionClickThrough;
    private final List<CompanionClickTracking> companionClickTrackingList = new ArrayList<>();

    public Companion(XmlPullParser xpp) {
        super(xpp);
    }

    @Override
    public void parse() throws XmlPullParserException {
        for (int i = 0; i < xpp.getAttributeCount(); i++) {
            String value = xpp.getAttributeValue(i);
            switch (xpp.getAttributeName(i)) {
                case "apiFramework":
                    apiFramework = value;
                    break;
                default:
                    break;
            }
        }
        int eventType = getNextElementEvent();
        while (eventType == XmlPullParser.START_TAG) {
            String name = xpp.getName();
            switch (name) {
                case "StaticResource":
                    staticResource = getElement(name, StaticResource.class, staticResource);
                    break;
                case "IFrameResource":
                    iFrameResource = getElement(name, IFrameResource.class, iFrameResource);
                    break;
                case "TrackingEvents":
                    trackingEvents.addAll(getElement(name, TrackingEvents.class, null).getTrackingList());
                    break;
                case "CompanionClickThrough":
                    companionClickThrough = readText();
                    break;
                case "CompanionClickTracking":
                    processInlineElementList(name, CompanionClickTracking.class, companionClickTrackingList);
                    break;
                default:
                    processUnexpectedElement(name);
                    break;
            }
            eventType = getNextElementEvent();
        }
        finish(eventType, "Companion");
    }

    public String getApiFramework() {
        return apiFramework;
    }

    public StaticResource getStaticResource() {
        return staticResource;
    }

    public IFrameResource getIFrameResource() {
        return iFrameResource;
    }

    public List<Tracking> getTrackingEvents() {
        return trackingEvents;
    }

    public List<CompanionClickTracking> getCompanionClickTrackingList() {
        return companionClickTrackingList;
    }

    public java.net.URI getCompanionClickThroughAsUri() {
        return toUri(companionClickThrough);
    }
}
