// Stand-in for the Adobe Pass AccessEnabler SDK (com.adobe.adobepass.accessenabler), which no registry serves: a TV-provider sign-in service, not rebuilt; string helpers.
package com.adobe.adobepass.accessenabler.utils;

import android.util.Base64;

import java.util.List;

public class Utils {
    public static String joinStrings(List<String> strings, String separator) {
        return android.text.TextUtils.join(separator, strings);
    }

    public static String base64Encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
