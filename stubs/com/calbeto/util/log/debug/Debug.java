// Stand-in for the player SDK class Debug (outside code, not served).
package com.calbeto.util.log.debug;

import android.util.Log;

/** The SDK's log: writes to android.util.Log under the tag "PDK" or the given source. */
public class Debug {
    private static final Debug INSTANCE = new Debug();

    public static Debug get() {
        return INSTANCE;
    }

    public void log(String message) {
        Log.d("PDK", String.valueOf(message));
    }

    public void log(String message, String source) {
        Log.d(source == null ? "PDK" : source, String.valueOf(message));
    }

    public void info(String message) {
        Log.i("PDK", String.valueOf(message));
    }

    public void info(String message, String source) {
        Log.i(source == null ? "PDK" : source, String.valueOf(message));
    }

    public void warn(String message) {
        Log.w("PDK", String.valueOf(message));
    }

    public void warn(String message, String source) {
        Log.w(source == null ? "PDK" : source, String.valueOf(message));
    }

    public void error(String message) {
        Log.e("PDK", String.valueOf(message));
    }

    public void error(String message, String source) {
        Log.e(source == null ? "PDK" : source, String.valueOf(message));
    }
}
