// Stand-in for the player SDK class SmilUriUtil (outside code, not served): release data, kept as parsed.
package com.calbeto.pdk.smil.api.shared.data;

public class SmilUriUtil {
    /** True for a URL without a scheme. */
    public boolean isRelative(String url) {
        return url != null && !url.matches("^[A-Za-z][A-Za-z0-9+.-]*:.*");
    }

    public boolean isRTMP(String url) {
        return url != null && url.toLowerCase().startsWith("rtmp");
    }
}
