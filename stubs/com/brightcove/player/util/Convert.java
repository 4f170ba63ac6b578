// Stand-in for the Brightcove player SDK (served by no registry): its value conversions.
package com.brightcove.player.util;

public final class Convert {
    private Convert() {
    }

    public static long toLong(Object value) {
        return toLong(value, 0L);
    }

    /** A number or a numeric string as a long, else the default. */
    public static long toLong(Object value, long defaultValue) {
        if (value instanceof Number) return ((Number) value).longValue();
        if (value instanceof String) {
            try {
                return (long) Double.parseDouble((String) value);
            } catch (NumberFormatException e) {
                return defaultValue;
            }
        }
        return defaultValue;
    }
}
