// Stand-in for the iabparser SSAI extension (children ContentURI, and ContentLength and PayloadLength in seconds: the content alone, and content with ads) (not served by any registry): read from the parser's current element.
package com.brightcove.iabparser.ssai;

import com.brightcove.iabparser.impl.XppBase;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class BrightcoveSSAI extends XppBase {
    private String contentUri;
    private String contentLength;
    private String payloadLength;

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
                case "PayloadLength":
                    payloadLength = readText();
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

    public long getContentLengthUs() {
        return secondsToUs(contentLength);
    }

    public long getPayloadLengthUs() {
        return secondsToUs(payloadLength);
    }

    private static long secondsToUs(String seconds) {
        try {
            return seconds == null ? 0L : Math.round(Double.parseDouble(seconds.trim()) * 1000000d);
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
