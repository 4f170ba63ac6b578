/*
 * Holds one fixed drawable resource id as a compile-time int constant.
 */
package com.dravetec.microapp.auth.mvpd_mobile;

public final class MvpdMobileDrawableIds {

    public static final int drawableResId = 2131231369;
}
