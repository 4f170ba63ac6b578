// Stand-in for Google Analytics' tracker (com.google.android.gms.analytics), which no registry serves: it keeps the screen name and sends no hit.
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {
    private String screenName;

    public void enableExceptionReporting(boolean enable) { }
    public void enableAdvertisingIdCollection(boolean enable) { }
    public void enableAutoActivityTracking(boolean enable) { }
    public void setAppName(String appName) { }
    public void setScreenName(String screenName) { this.screenName = screenName; }
    public void send(Map<String, String> hit) { }
}
