// Stand-in for comScore's analytics SDK (com.comscore.analytics), which no registry serves: an analytics service, not rebuilt; calls are accepted and nothing is sent.
package com.comscore.analytics;

import android.content.Context;

public class comScore {
    public static void setAppContext(Context context) { }
    public static void setCustomerC2(String c2) { }
    public static void setPublisherSecret(String secret) { }
    public static void setAppName(String name) { }
    public static void enableAutoUpdate(int seconds, boolean foregroundOnly) { }
    public static void setDebug(boolean debug) { }
    public static void onEnterForeground() { }
    public static void onExitForeground() { }
    public static void onUxActive() { }
    public static void onUxInactive() { }
}
