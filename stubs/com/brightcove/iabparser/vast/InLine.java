// Stand-in for the iabparser <InLine> element (not served by any registry).
package com.brightcove.iabparser.vast;

import org.xmlpull.v1.XmlPullParser;

public class InLine extends BaseAd {
    public InLine(XmlPullParser xpp) {
        super(xpp);
    }
}
