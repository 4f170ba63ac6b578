// Stand-in for the iabparser <ClickThrough> model (not served by any registry): its text (and attributes).
package com.brightcove.iabparser.vast;

import org.xmlpull.v1.XmlPullParser;

public class ClickThrough extends BaseClick {
    public ClickThrough(XmlPullParser xpp) {
        super(xpp);
    }
}
