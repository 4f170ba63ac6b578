// Stand-in for the iabparser <IFrameResource> model (not served by any registry): its text (and attributes).
package com.brightcove.iabparser.vast;

import com.brightcove.iabparser.impl.TextElement;
import org.xmlpull.v1.XmlPullParser;

public class IFrameResource extends TextElement {
    public IFrameResource(XmlPullParser xpp) {
        super(xpp);
    }
}
