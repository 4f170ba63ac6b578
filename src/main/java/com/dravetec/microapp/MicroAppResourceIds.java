/*
 * Exposes one fixed int resource id as a compile-time constant.
 */
package com.dravetec.microapp;

public final class MicroAppResourceIds {
    public static final int resourceId = 2131166280;
}
