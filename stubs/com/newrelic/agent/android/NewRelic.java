// Stand-in for the New Relic Android agent (not served; a monitoring service is not rebuilt): it starts once and logs handled exceptions locally.
package com.newrelic.agent.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class NewRelic {
    private static volatile boolean started;
    private final String token;

    private NewRelic(String token) {
        this.token = token;
    }

    public static NewRelic withApplicationToken(String token) {
        return new NewRelic(token);
    }

    public void start(Context context) {
        started = token != null && !token.isEmpty();
    }

    public static boolean isStarted() {
        return started;
    }

    public static boolean recordHandledException(Throwable throwable, Map<String, Object> attributes) {
        Log.w("NewRelic", "handled exception " + attributes, throwable);
        return started;
    }
}
