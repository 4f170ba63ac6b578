// Stand-in for the Brightcove player SDK (served by no registry): its object helpers.
package com.brightcove.player.util;

public final class Objects {
    private Objects() {
    }

    public static <T> T requireNonNull(T value, String message) {
        if (value == null) throw new NullPointerException(message);
        return value;
    }

    public static boolean equals(Object a, Object b) {
        return java.util.Objects.equals(a, b);
    }

    /** The first argument unless it is null, else the second. */
    public static <T> T firstNonNull(T first, T second) {
        return first != null ? first : second;
    }

    /** The first of the arguments that is not null, or null. */
    @SafeVarargs
    public static <T> T firstNonNull(T... values) {
        for (T value : values) {
            if (value != null) return value;
        }
        return null;
    }
}
