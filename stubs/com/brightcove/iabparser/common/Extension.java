// Stand-in for the iabparser <Extension> (its known children: BrightcoveSSAI, ThumbnailURL, Player, AdSourcePlaceholder) (not served by any registry): read from the parser's current element.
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

public class Extension extends XppBase {
    private String type;
    private BrightcoveSSAI brightcoveSSAI;
    private Player player;
    private AdSourcePlaceholder adSourcePlaceholder;
    private final List<ThumbnailURL> thumbnailURLList = new ArrayList<>();

    public Extension(XmlPullParser xpp) {
        super(xpp);
    }

    @Override
    public void parse() throws XmlPullParserException {
        for (int i = 0; i < xpp.getAttributeCount(); i++) {
            String value = xpp.getAttributeValue(i);
            switch (xpp.getAttributeName(i)) {
                case "type":
                    type = value;
                    break;
                default:
                    break;
            }
        }
        int eventType = getNextElementEvent();
        while (eventType == XmlPullParser.START_TAG) {
            String name = xpp.getName();
            switch (name) {
                case "BrightcoveSSAI":
                    brightcoveSSAI = getElement(name, BrightcoveSSAI.class, brightcoveSSAI);
                    break;
                case "Player":
                    player = getElement(name, Player.class, player);
                    break;
                case "AdSourcePlaceholder":
                    adSourcePlaceholder = getElement(name, AdSourcePlaceholder.class, adSourcePlaceholder);
                    break;
                case "ThumbnailURL":
                    processInlineElementList(name, ThumbnailURL.class, thumbnailURLList);
                    break;
                default:
                    processUnexpectedElement(name);
                    break;
            }
            eventType = getNextElementEvent();
        }
        finish(eventType, "Extension");
    }

    public String getType() {
        return type;
    }

    public BrightcoveSSAI getBrightcoveSSAI() {
        return brightcoveSSAI;
    }

    public Player getPlayer() {
        return player;
    }

    public AdSourcePlaceholder getAdSourcePlaceholder() {
        return adSourcePlaceholder;
    }

    public List<ThumbnailURL> getThumbnailURLList() {
        return thumbnailURLList;
    }
}
