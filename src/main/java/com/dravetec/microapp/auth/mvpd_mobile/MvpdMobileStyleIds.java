/*
 * Holds one fixed style resource id as a compile-time int constant.
 */
package com.dravetec.microapp.auth.mvpd_mobile;

public final class MvpdMobileStyleIds {
    public static final int styleResId = 2131952313;
}
