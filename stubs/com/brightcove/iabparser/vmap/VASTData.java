// Stand-in for the iabparser <vmap:VASTData> wrapper of a VAST document (not served by any registry): read from the parser's current element.
package com.brightcove.iabparser.vmap;

import com.brightcove.iabparser.vast.VAST;
import com.brightcove.iabparser.impl.XppBase;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class VASTData extends XppBase {
    private VAST vast;

    public VASTData(XmlPullParser xpp) {
        super(xpp);
    }

    @Override
    public void parse() throws XmlPullParserException {
        int eventType = getNextElementEvent();
        while (eventType == XmlPullParser.START_TAG) {
            String name = xpp.getName();
            switch (name) {
                case "VAST":
                    vast = getElement(name, VAST.class, vast);
                    break;
                default:
                    processUnexpectedElement(name);
                    break;
            }
            eventType = getNextElementEvent();
        }
        finish(eventType, "VASTData");
    }

    public VAST getVAST() {
        return vast;
    }
}
