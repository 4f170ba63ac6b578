// Stand-in for the iabparser <ClickTracking> model (not served by any registry): its text (and attributes).
package com.brightcove.iabparser.vast;

import org.xmlpull.v1.XmlPullParser;

public class ClickTracking extends BaseClick {
    public ClickTracking(XmlPullParser xpp) {
        super(xpp);
    }
}
