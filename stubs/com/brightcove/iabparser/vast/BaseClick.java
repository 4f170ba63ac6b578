// Stand-in for the iabparser <BaseClick> model (not served by any registry): its text (and attributes).
package com.brightcove.iabparser.vast;

import com.brightcove.iabparser.impl.TextElement;
import org.xmlpull.v1.XmlPullParser;

public class BaseClick extends TextElement {
    public BaseClick(XmlPullParser xpp) {
        super(xpp);
    }

    public String getId() {
        return getAttribute("id");
    }
}
