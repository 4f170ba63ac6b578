// Stand-in for the iabparser <Creative> (not served by any registry): read from the parser's current element.
package com.brightcove.iabparser.vast;

import com.brightcove.iabparser.impl.XppBase;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class Creative extends XppBase {
    public enum Type {UNSUPPORTED, LINEAR, NON_LINEAR_ADS, COMPANION_ADS}

    private String id;
    private String adId;
    private Linear linear;
    private CompanionAds companionAds;
    private Type type = Type.UNSUPPORTED;

    public Creative(XmlPullParser xpp) {
        super(xpp);
    }

    @Override
    public void parse() throws XmlPullParserException {
        for (int i = 0; i < xpp.getAttributeCount(); i++) {
            String value = xpp.getAttributeValue(i);
            switch (xpp.getAttributeName(i)) {
                case "id":
                    id = value;
                    break;
                case "adId":
                    adId = value;
                    break;
                case "AdID":
                    adId = value;
                    break;
                default:
                    break;
            }
        }
        int eventType = getNextElementEvent();
        while (eventType == XmlPullParser.START_TAG) {
            String name = xpp.getName();
            switch (name) {
                case "Linear":
                    linear = getElement(name, Linear.class, linear);
                    type = Type.LINEAR;
                    break;
                case "CompanionAds":
                    companionAds = getElement(name, CompanionAds.class, companionAds);
                    type = Type.COMPANION_ADS;
                    break;
                case "NonLinearAds":
                    processUnexpectedElement(name);
                    type = Type.NON_LINEAR_ADS;
                    break;
                default:
                    processUnexpectedElement(name);
                    break;
            }
            eventType = getNextElementEvent();
        }
        finish(eventType, "Creative");
    }

    public String getId() {
        return id;
    }

    public String getAdId() {
        return adId;
    }

    public Linear getLinear() {
        return linear;
    }

    public CompanionAds getCompanionAds() {
        return companionAds;
    }

    public Type getType() {
        return type;
    }
}
