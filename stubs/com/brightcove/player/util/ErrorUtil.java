// Stand-in for the Brightcove player SDK (served by no registry): the text of its error messages.
package com.brightcove.player.util;

public final class ErrorUtil {
    private ErrorUtil() {
    }

    public static String getMessage(String key) {
        if ("videoRequired".equals(key)) return "A video is required.";
        return key;
    }
}
