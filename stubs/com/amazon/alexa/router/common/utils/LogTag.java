// Stand-in for the Alexa Video Skill Kit client library (com.amazon.alexa), which no registry serves: the log tag of a class.
package com.amazon.alexa.router.common.utils;

public final class LogTag {
    private LogTag() {
    }

    public static String forClass(Class<?> type) {
        return type.getSimpleName();
    }
}
