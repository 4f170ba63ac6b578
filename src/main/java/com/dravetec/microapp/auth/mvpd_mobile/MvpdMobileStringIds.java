/*
 * Holds one fixed string resource id as a compile-time int constant.
 */
package com.dravetec.microapp.auth.mvpd_mobile;

public final class MvpdMobileStringIds {
    public static final int stringResId = 2131624159;
}
