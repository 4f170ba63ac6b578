/*
 * Sends SMIL parse errors and warnings to Android's log, tagging each line with the class name and
 * the component ID joined by a space.
 */
package com.calbeto.pdk.smil.android;

import android.util.Log;

import com.calbeto.pdk.smil.api.shared.SmilParseLogger;

public class SmilParserLoggerAndroidImpl implements SmilParseLogger {
    /**
     * These values equal android.util.Log.ERROR and Log.WARN, the priorities that Log.println
     * takes.
     */
    private static final int ERROR = 6;
    private static final int WARN  = 5;


    @Override
    public void error(String message, String className, String componentID) {
        Log.println(ERROR, className + " " + componentID, message);
    }

    @Override
    public void warn(String message, String className, String componentID) {
        Log.println(WARN, className + " " + componentID, message);
    }
}
