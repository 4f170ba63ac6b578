// Stand-in for the iabparser InLine/Wrapper body (not served by any registry): read from the parser's current element.
package com.brightcove.iabparser.vast;

import com.brightcove.iabparser.impl.XppBase;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class BaseAd extends XppBase {
    private String adSystem;
    private String adTitle;
    private String error;
    private final List<Impression> impressionList = new ArrayList<>();
    private final List<Creative> creatives = new ArrayList<>();

    public BaseAd(XmlPullParser xpp) {
        super(xpp);
    }

    @Override
    public void parse() throws XmlPullParserException {
        int eventType = getNextElementEvent();
        while (eventType == XmlPullParser.START_TAG) {
            String name = xpp.getName();
            switch (name) {
                case "AdSystem":
                    adSystem = readText();
                    break;
                case "AdTitle":
                    adTitle = readText();
                    break;
                case "Error":
                    error = readText();
                    break;
                case "Impression":
                    processInlineElementList(name, Impression.class, impressionList);
                    break;
                case "Creatives":
                    creatives.addAll(getElement(name, Creatives.class, null).getCreativeList());
                    break;
                default:
                    processUnexpectedElement(name);
                    break;
            }
            eventType = getNextElementEvent();
        }
        finish(eventType, "BaseAd");
    }

    public String getAdSystem() {
        return adSystem;
    }

    public String getAdTitle() {
        return adTitle;
    }

    public String getError() {
        return error;
    }

    public List<Impression> getImpressionList() {
        return impressionList;
    }

    public List<Creative> getCreatives() {
        return creatives;
    }

    public java.net.URI getErrorAsUri() {
        return toUri(error);
    }
}
