/*
 * Decides whether the app counts as a development build and keeps a debug flag to skip ads in the
 * default SharedPreferences. isDevAndShouldSkipAds combines both checks.
 */
package com.bellevik.amcapp.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.bellevik.amcapp.R;

public class DevUtils {
    public static boolean isDevBuild(Context context) {
        // Only the exact lowercase string "true" in the resource enables this; "TRUE" or "yes"
        // does not.
        boolean isKindleDev = "true".equals(context.getString(R.string.is_kindle_dev));
        // build environment is fixed at compile time
        boolean isDev = "dev".equals("submission");
        return isDev || isKindleDev;
    }

    public static boolean shouldSkipAds(Context context) {
        // Defaults to false when saveSkipAdsOption has never been called.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("debug.skipAds", false);
    }

    public static void saveSkipAdsOption(Context context, boolean shouldSkipAds) {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
        sharedPrefs.edit().putBoolean("debug.skipAds", shouldSkipAds).apply();
    }

    /**
     * Ads are skipped only when both the build check and the stored flag are true.
     */
    public static boolean isDevAndShouldSkipAds(Context context) {
        return isDevBuild(context) && shouldSkipAds(context);
    }
}
