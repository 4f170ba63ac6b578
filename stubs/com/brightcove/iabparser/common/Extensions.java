// Stand-in for the iabparser <Extensions> list; its getters answer from the first extension that holds the item (not served by any registry): read from the parser's current element.
package com.brightcove.iabparser.common;

import com.brightcove.iabparser.ssai.AdSourcePlaceholder;
import com.brightcove.iabparser.ssai.BrightcoveSSAI;
import com.brightcove.iabparser.ssai.Player;
import com.brightcove.iabparser.ssai.ThumbnailURL;
import com.brightcove.iabparser.impl.XppBase;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class Extensions extends XppBase {
    private final List<Extension> extensionList = new ArrayList<>();

    public Extensions(XmlPullParser xpp) {
        super(xpp);
    }

    @Override
    public void parse() throws XmlPullParserException {
        parseList("Extensions", "Extension", Extension.class, extensionList);
    }

    public List<Extension> getExtensionList() {
        return extensionList;
    }

    public BrightcoveSSAI getBrightcoveSSAI() {
        for (Extension extension : extensionList) {
            if (extension.getBrightcoveSSAI() != null) {
                return extension.getBrightcoveSSAI();
            }
        }
        return null;
    }

    public Player getPlayer() {
        for (Extension extension : extensionList) {
            if (extension.getPlayer() != null) {
                return extension.getPlayer();
            }
        }
        return null;
    }

    public List<ThumbnailURL> getThumbnailURLList() {
        List<ThumbnailURL> list = new ArrayList<>();
        for (Extension extension : extensionList) {
            list.addAll(extension.getThumbnailURLList());
        }
        return list;
    }
}
