/*
 * Tells callers whether the device's Build.MANUFACTURER equals the stored manufacturer name,
 * ignoring case.
 */
package com.calbeto.adk.videokernel.impl.android.ntv.util;

import android.os.Build;

public class ModelManufacturerUtil {
    private static final String MANUFACTURER_SAMSUNG = "samsung";

    public static boolean isSamsung() {
        return Build.MANUFACTURER.equalsIgnoreCase(MANUFACTURER_SAMSUNG);
    }
}
