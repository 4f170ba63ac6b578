// Stand-in for the Localytics SDK (com.localytics.android), which no registry serves: an analytics service, not rebuilt; calls are accepted and nothing is sent.
package com.localytics.android;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import java.util.Map;

public class Localytics {
    public static void autoIntegrate(Application application) { }
    public static void setLoggingEnabled(boolean enabled) { }
    public static void onNewIntent(Activity activity, Intent intent) { }
    public static void handleTestMode(Intent intent) { }
    public static void registerPush(String senderId) { }
    public static void openSession() { }
    public static void closeSession() { }
    public static void upload() { }
    public static void tagScreen(String screen) { }
    public static void triggerInAppMessage(String trigger) { }
    public static void tagEvent(String event, Map<String, String> attributes) { }
    public static void tagEvent(String event, Map<String, String> attributes, long customerValueIncrease) { }
}
