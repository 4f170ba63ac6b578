// Stand-in for the iabparser SSAI extension (children ContentURI and ContentLength, in seconds) (not served by any registry): read from the parser's current element.
package com.brightcove.iabparser.ssai;

import com.brightcove.iabparser.impl.XppBase;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class BrightcoveSSAI extends XppBase {
    private String contentUri;
    private String contentLength;

    public BrightcoveSSAI(XmlPullParser xpp) {
        super(xpp);
    }

    @Override
    public void parse() throws XmlPullParserException {
        int eventType = getNextElementEvent();
        while (eventType == XmlPullParser.START_TAG) {
            String name = xpp.getName();
            switch (name) {
                case "ContentURI":
                    contentUri = readText();
                    break;
                case "ContentLength":
                    contentLength = readText();
                    break;
                default:
                    processUnexpectedElement(name);
                    break;
            }
            eventType = getNextElementEvent();
        }
        finish(eventType, "BrightcoveSSAI");
    }

    public String getContentUri() {
        return contentUri;
    }

    public String getContentLength() {
        return contentLength;
    }
}
