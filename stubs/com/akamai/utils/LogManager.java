// Stand-in for the Akamai media SDK class LogManager (outside code, not served).
package com.akamai.utils;

import android.util.Log;

public class LogManager {
    public static void log(String tag, String message) {
        Log.d(tag, message);
    }
}
