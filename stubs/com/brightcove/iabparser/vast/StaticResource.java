// Stand-in for the iabparser <StaticResource> model (not served by any registry): its text (and attributes).
package com.brightcove.iabparser.vast;

import com.brightcove.iabparser.impl.TextElement;
import org.xmlpull.v1.XmlPullParser;

public class StaticResource extends TextElement {
    public StaticResource(XmlPullParser xpp) {
        super(xpp);
    }
}
