package com.adobe.adobepass.accessenabler.api.utils;

/**
 * Holds storage key names only. Changing a string changes which stored value it addresses.
 */
public class ProfileKeys {

    /**
     * Keys of the values stored by the access enabler.
     */
    public static String[] keys = new String[] {
            "applicationProfile",
            "ap_vi",
            "ap_ai",
            "device_info"
    };
}
