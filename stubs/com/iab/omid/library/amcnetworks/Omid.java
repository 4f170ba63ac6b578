// Stand-in for the IAB Open Measurement SDK (OMID, not served by any registry): a measurement service, not rebuilt; it keeps the session's state and sends nothing.
package com.iab.omid.library.amcnetworks;

import android.content.Context;

public final class Omid {
    private static boolean active;

    public static String getVersion() { return "1.4.0-standin"; }
    public static boolean isActive() { return active; }
    public static void activate(Context context) { active = true; }
}
