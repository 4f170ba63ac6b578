// Stand-in for the Brightcove player SDK (served by no registry): its logger, on android.util.Log.
package com.brightcove.player.logging;

public final class Log {
    private Log() {
    }

    public static int e(String tag, String message) {
        return android.util.Log.e(tag, message);
    }
}
