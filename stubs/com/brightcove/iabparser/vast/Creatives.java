// Stand-in for the iabparser <Creatives> list (not served by any registry): read from the parser's current element.
package com.brightcove.iabparser.vast;

import com.brightcove.iabparser.impl.XppBase;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class Creatives extends XppBase {
    private final List<Creative> creativeList = new ArrayList<>();

    public Creatives(XmlPullParser xpp) {
        super(xpp);
    }

    @Override
    public void parse() throws XmlPullParserException {
        parseList("Creatives", "Creative", Creative.class, creativeList);
    }

    public List<Creative> getCreativeList() {
        return creativeList;
    }
}
