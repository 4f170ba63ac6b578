// Stand-in for the iabparser <vmap:AdSource> (not served by any registry): read from the parser's current element.
package com.brightcove.iabparser.vmap;

import com.brightcove.iabparser.impl.XppBase;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class AdSource extends XppBase {
    private String id;
    private VASTData vastData;
    private VASTAdData vastAdData;

    public AdSource(XmlPullParser xpp) {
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
                default:
                    break;
            }
        }
        int eventType = getNextElementEvent();
        while (eventType == XmlPullParser.START_TAG) {
            String name = xpp.getName();
            switch (name) {
                case "VASTData":
                    vastData = getElement(name, VASTData.class, vastData);
                    break;
                case "VASTAdData":
                    vastAdData = getElement(name, VASTAdData.class, vastAdData);
                    break;
                default:
                    processUnexpectedElement(name);
                    break;
            }
            eventType = getNextElementEvent();
        }
        finish(eventType, "AdSource");
    }

    public String getId() {
        return id;
    }

    public VASTData getVASTData() {
        return vastData;
    }

    public VASTAdData getVASTAdData() {
        return vastAdData;
    }
}
