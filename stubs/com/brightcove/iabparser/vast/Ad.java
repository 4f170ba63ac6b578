// Stand-in for the iabparser <Ad> of a VAST document (not served by any registry): read from the parser's current element.
package com.brightcove.iabparser.vast;

import com.brightcove.iabparser.impl.XppBase;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class Ad extends XppBase {
    public enum Type {UNSUPPORTED, IN_LINE, WRAPPER}

    private String id;
    private String sequence;
    private InLine inLine;
    private Type type = Type.UNSUPPORTED;

    public Ad(XmlPullParser xpp) {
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
                case "sequence":
                    sequence = value;
                    break;
                default:
                    break;
            }
        }
        int eventType = getNextElementEvent();
        while (eventType == XmlPullParser.START_TAG) {
            String name = xpp.getName();
            switch (name) {
                case "InLine":
                    inLine = getElement(name, InLine.class, inLine);
                    type = Type.IN_LINE;
                    break;
                case "Wrapper":
                    processUnexpectedElement(name);
                    type = Type.WRAPPER;
                    break;
                default:
                    processUnexpectedElement(name);
                    break;
            }
            eventType = getNextElementEvent();
        }
        finish(eventType, "Ad");
    }

    public String getId() {
        return id;
    }

    public InLine getInLine() {
        return inLine;
    }

    public Type getType() {
        return type;
    }

    public String getSequence() {
        return sequence;
    }

    /** The sequence number, 0 when absent or not a number. */
    public int getSequenceAsInt() {
        return toInt(sequence, 0);
    }
}
