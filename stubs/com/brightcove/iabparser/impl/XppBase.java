// Stand-in for the iabparser's pull-parser base (not served by any registry): each element class reads its own
// attributes and children from the XmlPullParser it is given; element names are matched without their namespace prefix.
package com.brightcove.iabparser.impl;

import android.util.Log;
import android.util.Xml;

import java.io.StringReader;
import java.lang.reflect.Constructor;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public abstract class XppBase {
    protected final XmlPullParser xpp;
    protected boolean strict;
    protected final List<String> attributeNameList = new ArrayList<>();
    protected final List<String> requiredAttributeNameList = new ArrayList<>();

    protected XppBase(XmlPullParser xpp) {
        this.xpp = xpp;
    }

    public abstract void parse() throws XmlPullParserException;

    protected static XmlPullParser getParser(String xml) throws XmlPullParserException {
        if (xml == null) {
            throw new XmlPullParserException("No document given.");
        }
        XmlPullParser parser = Xml.newPullParser();
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        parser.setInput(new StringReader(xml));
        return parser;
    }

    protected void throwException(String message) throws XmlPullParserException {
        throw new XmlPullParserException(message, xpp, null);
    }

    /** Next start tag, end tag or end of document; text, comments and the like are passed over. */
    protected int getNextElementEvent() throws XmlPullParserException {
        try {
            int event = xpp.next();
            while (event != XmlPullParser.START_TAG && event != XmlPullParser.END_TAG
                    && event != XmlPullParser.END_DOCUMENT) {
                event = xpp.next();
            }
            return event;
        } catch (java.io.IOException e) {
            throw new XmlPullParserException(e.getMessage(), xpp, e);
        }
    }

    /** The text of the current element, up to its end tag (which becomes the current event). */
    protected String readText() throws XmlPullParserException {
        try {
            StringBuilder text = new StringBuilder();
            int event = xpp.next();
            while (event != XmlPullParser.END_TAG) {
                if (event == XmlPullParser.TEXT || event == XmlPullParser.CDSECT) {
                    text.append(xpp.getText());
                } else if (event == XmlPullParser.START_TAG) {
                    skipElement();
                } else if (event == XmlPullParser.END_DOCUMENT) {
                    throwException("Unexpected end of document.");
                }
                event = xpp.nextToken();
            }
            return text.toString().trim();
        } catch (java.io.IOException e) {
            throw new XmlPullParserException(e.getMessage(), xpp, e);
        }
    }

    private void skipElement() throws XmlPullParserException {
        int depth = 1;
        while (depth > 0) {
            int event = getNextElementEvent();
            if (event == XmlPullParser.START_TAG) {
                depth++;
            } else if (event == XmlPullParser.END_TAG) {
                depth--;
            } else {
                throwException("Unexpected end of document.");
            }
        }
    }

    /** Parses the current element into a new T; a repeated element keeps the first one read. */
    protected <T extends XppBase> T getElement(String name, Class<T> type, T current)
            throws XmlPullParserException {
        T element = newElement(type);
        element.parse();
        if (current != null) {
            Log.w(getClass().getSimpleName(), "Repeated element <" + name + ">");
            return current;
        }
        return element;
    }

    /** Reads a list element whose children are itemName elements into list; any other child is unexpected. */
    protected <T extends XppBase> void parseList(String listName, String itemName, Class<T> type, List<T> list)
            throws XmlPullParserException {
        int eventType = getNextElementEvent();
        while (eventType == XmlPullParser.START_TAG) {
            String name = xpp.getName();
            if (itemName.equals(name)) {
                processInlineElementList(name, type, list);
            } else {
                processUnexpectedElement(name);
            }
            eventType = getNextElementEvent();
        }
        finish(eventType, listName);
    }

    protected <T extends XppBase> void processInlineElementList(String name, Class<T> type, List<T> list)
            throws XmlPullParserException {
        T element = newElement(type);
        element.parse();
        list.add(element);
    }

    private <T extends XppBase> T newElement(Class<T> type) throws XmlPullParserException {
        try {
            Constructor<T> constructor = type.getConstructor(XmlPullParser.class);
            T element = constructor.newInstance(xpp);
            element.strict = strict;
            return element;
        } catch (ReflectiveOperationException e) {
            throw new XmlPullParserException(e.toString());
        }
    }

    protected void finish(int eventType, String tag) throws XmlPullParserException {
        if (eventType != XmlPullParser.END_TAG) {
            throwException("Element <" + tag + "> did not end well.");
        }
    }

    protected void processUnexpectedAttribute(String name) throws XmlPullParserException {
        Log.w(getClass().getSimpleName(), "Unexpected attribute: " + name);
        if (strict) {
            throwException("Unexpected attribute: " + name);
        }
    }

    /** Skips the current element and all it holds. */
    protected void processUnexpectedElement(String name) throws XmlPullParserException {
        Log.w(getClass().getSimpleName(), "Unexpected element: <" + name + ">");
        if (strict) {
            throwException("Unexpected element: <" + name + ">");
        }
        skipElement();
    }

    protected void checkRequiredAttributes(Map<String, String> attributes) throws XmlPullParserException {
        for (String name : requiredAttributeNameList) {
            if (attributes.get(name) == null) {
                throwException("Missing required attribute: " + name);
            }
        }
    }

    protected void validateType(String tag, Enum<?> type, String value) throws XmlPullParserException {
        if ("UNSUPPORTED".equals(type.name())) {
            Log.w(tag, "Unsupported type: " + value);
            if (strict) {
                throwException("Unsupported type: " + value);
            }
        }
    }

    /** "HH:MM:SS" or "HH:MM:SS.mmm" in microseconds; -1 when the value is not in that form. */
    protected static long validateDurationUs(String tag, String attribute, String value) {
        if (value == null || !value.trim().matches("\\d+:\\d{1,2}:\\d{1,2}(\\.\\d{1,3})?")) {
            Log.w(tag, "Invalid '" + attribute + "' value: " + value);
            return -1L;
        }
        String[] parts = value.trim().split(":");
        double seconds = Integer.parseInt(parts[0]) * 3600d + Integer.parseInt(parts[1]) * 60d
                + Double.parseDouble(parts[2]);
        return Math.round(seconds * 1000d) * 1000L;
    }

    /** Position notation ("#n") is not supported. */
    protected static long validatePosition(String value) {
        return -2L;
    }

    protected static URI toUri(String text) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        try {
            return new URI(text);
        } catch (java.net.URISyntaxException e) {
            return null;
        }
    }

    protected static int toInt(String text, int fallback) {
        try {
            return text == null ? fallback : Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
