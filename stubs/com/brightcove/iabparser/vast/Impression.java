// Stand-in for the iabparser <Impression> model (not served by any registry): its text (and attributes).
package com.brightcove.iabparser.vast;

import com.brightcove.iabparser.impl.TextElement;
import org.xmlpull.v1.XmlPullParser;

public class Impression extends TextElement {
    public Impression(XmlPullParser xpp) {
        super(xpp);
    }
}
