// Stand-in for the iabparser SSAI client options (boolean attributes) (not served by any registry): read from the parser's current element.
package com.brightcove.iabparser.ssai;

import com.brightcove.iabparser.impl.XppBase;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ClientOptions extends XppBase {
    private boolean showNumberOfRemainingAds;
    private boolean showAdBreakRemainingTime;
    private boolean showAdRemainingTime;
    private boolean clientOnlyTracking;

    public ClientOptions(XmlPullParser xpp) {
        super(xpp);
    }

    @Override
    public void parse() throws XmlPullParserException {
        for (int i = 0; i < xpp.getAttributeCount(); i++) {
            String value = xpp.getAttributeValue(i);
            switch (xpp.getAttributeName(i)) {
                case "showNumberOfRemainingAds":
                    showNumberOfRemainingAds = Boolean.parseBoolean(value);
                    break;
                case "showAdBreakRemainingTime":
                    showAdBreakRemainingTime = Boolean.parseBoolean(value);
                    break;
                case "showAdRemainingTime":
                    showAdRemainingTime = Boolean.parseBoolean(value);
                    break;
                case "clientOnlyTracking":
                    clientOnlyTracking = Boolean.parseBoolean(value);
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
        finish(eventType, "ClientOptions");
    }

    public boolean getShowNumberOfRemainingAds() {
        return showNumberOfRemainingAds;
    }

    public boolean getShowAdBreakRemainingTime() {
        return showAdBreakRemainingTime;
    }

    public boolean getShowAdRemainingTime() {
        return showAdRemainingTime;
    }

    public boolean getClientOnlyTracking() {
        return clientOnlyTracking;
    }
}
