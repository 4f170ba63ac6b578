// Stand-in for the iabparser <CompanionClickTracking> model (not served by any registry): its text (and attributes).
package com.brightcove.iabparser.vast;

import org.xmlpull.v1.XmlPullParser;

public class CompanionClickTracking extends BaseClick {
    public CompanionClickTracking(XmlPullParser xpp) {
        super(xpp);
    }
}
