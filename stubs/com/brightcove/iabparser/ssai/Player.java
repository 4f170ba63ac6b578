// Stand-in for the iabparser SSAI player extension (not served by any registry): read from the parser's current element.
package com.brightcove.iabparser.ssai;

import com.brightcove.iabparser.impl.XppBase;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class Player extends XppBase {
    private ClientOptions clientOptions;
    private TimingData timingData;

    public Player(XmlPullParser xpp) {
        super(xpp);
    }

    @Override
    public void parse() throws XmlPullParserException {
        int eventType = getNextElementEvent();
        while (eventType == XmlPullParser.START_TAG) {
            String name = xpp.getName();
            switch (name) {
                case "ClientOptions":
                    clientOptions = getElement(name, ClientOptions.class, clientOptions);
                    break;
                case "TimingData":
                    timingData = getElement(name, TimingData.class, timingData);
                    break;
                default:
                    processUnexpectedElement(name);
                    break;
            }
            eventType = getNextElementEvent();
        }
        finish(eventType, "Player");
    }

    public ClientOptions getClientOptions() {
        return clientOptions;
    }

    public TimingData getTimingData() {
        return timingData;
    }
}
