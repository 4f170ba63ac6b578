// Stand-in for the player SDK class SmilStringUtil (outside code, not served): release data, kept as parsed.
package com.calbeto.pdk.smil.api.shared.data;

public class SmilStringUtil {
    /** Replaces each of the targets in source with replacement. */
    public String replace(String source, String[] targets, String replacement) {
        if (source == null) {
            return null;
        }
        String result = source;
        for (String target : targets) {
            result = result.replace(target, replacement);
        }
        return result;
    }

    /** True when source holds any of the targets. */
    public boolean contains(String source, String[] targets) {
        if (source == null) {
            return false;
        }
        for (String target : targets) {
            if (source.contains(target)) {
                return true;
            }
        }
        return false;
    }
}
