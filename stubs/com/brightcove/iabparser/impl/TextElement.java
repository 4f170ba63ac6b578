// Stand-in for the iabparser text-element model (not served by any registry): an element's attributes and its text, read from the parser.
package com.brightcove.iabparser.impl;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class TextElement extends XppBase {
    protected final Map<String, String> attributes = new HashMap<>();
    protected String text;

    public TextElement(XmlPullParser xpp) {
        super(xpp);
    }

    @Override
    public void parse() throws XmlPullParserException {
        for (int i = 0; i < xpp.getAttributeCount(); i++) {
            attributes.put(xpp.getAttributeName(i), xpp.getAttributeValue(i));
        }
        text = readText();
    }

    public String getText() {
        return text;
    }

    public URI getTextAsUri() {
        return toUri(text);
    }

    public String getAttribute(String name) {
        return attributes.get(name);
    }
}
