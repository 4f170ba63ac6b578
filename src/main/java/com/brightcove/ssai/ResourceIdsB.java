/*
 * Exposes two Android style resource IDs as constants under neutral names.
 */
package com.brightcove.ssai;

public final class ResourceIdsB {
    public static final int first = R.style.alert_backgroundless_activity_style;
    public static final int second = R.style.alert_with_background_activity_style;
}
