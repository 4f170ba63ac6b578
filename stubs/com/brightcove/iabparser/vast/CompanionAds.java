// Stand-in for the iabparser <CompanionAds> list (not served by any registry): read from the parser's current element.
package com.brightcove.iabparser.vast;

import com.brightcove.iabparser.impl.XppBase;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class CompanionAds extends XppBase {
    private final List<Companion> companionList = new ArrayList<>();

    public CompanionAds(XmlPullParser xpp) {
        super(xpp);
    }

    @Override
    public void parse() throws XmlPullParserException {
        parseList("CompanionAds", "Companion", Companion.class, companionList);
    }

    public List<Companion> getCompanionList() {
        return companionList;
    }
}
