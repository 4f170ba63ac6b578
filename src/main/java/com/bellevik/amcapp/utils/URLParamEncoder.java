package com.bellevik.amcapp.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class URLParamEncoder {

    private static final Pattern URL = Pattern.compile("https?://[^\\s\"'<>]+");

    /**
     * The first http or https URL in the text, or null when it holds none.
     */
    public static String extractUrl(String text) {
        if (text == null) {
            return null;
        }
        Matcher matcher = URL.matcher(text);
        return matcher.find() ? matcher.group() : null;
    }
}
