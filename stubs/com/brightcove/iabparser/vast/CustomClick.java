// Stand-in for the iabparser <CustomClick> model (not served by any registry): its text (and attributes).
package com.brightcove.iabparser.vast;

import org.xmlpull.v1.XmlPullParser;

public class CustomClick extends BaseClick {
    public CustomClick(XmlPullParser xpp) {
        super(xpp);
    }
}
