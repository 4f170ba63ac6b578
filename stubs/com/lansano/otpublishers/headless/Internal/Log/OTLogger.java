// Stand-in for the OneTrust headless consent SDK (com.lansano.otpublishers.headless), which no registry serves: its logger, writing to logcat.
package com.lansano.otpublishers.headless.Internal.Log;

import android.util.Log;

public final class OTLogger {
    private OTLogger() {
    }

    public static void logError(String tag, String message) {
        Log.e(tag, message);
    }
}
