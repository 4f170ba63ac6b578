/*
 * Static string helpers parse booleans, with an optional fallback for null or empty input,
 * lower-case text under a fixed US locale, and turn booleans into text.
 */
package com.lansano.otpublishers.headless.Internal;

import androidx.annotation.NonNull;

import java.util.Locale;

public final class StringUtils {
    
    public static boolean toBoolean(String aValue) {
        // Any value other than a case-insensitive "true", including null, yields false.
        return Boolean.parseBoolean(aValue);
    }
    
    public static boolean toBooleanOrDefault(String aValue, boolean aDefault) {
        return TextUtils2.isNullOrEmpty(aValue) ? aDefault : toBoolean(aValue);
    }
    
    public static @NonNull String toLowerCaseEnglish(@NonNull String aValue) {
        // A fixed locale keeps the result independent of the device's language setting.
        return aValue.toLowerCase(Locale.US);
    }
    
    @NonNull
    public static String booleanToString(boolean value) {
        return Boolean.toString(value);
    }
}
