/*
 * Holds one integer constant, named as a style resource id.
 */
package com.lansano.otpublishers.headless;

public final class StyleResourceIds
{
    /**
     * Compile-time constant, so code that reads it inlines the value and must be recompiled if it
     * changes.
     */
    public static final int styleResId = 2132017805;
}
