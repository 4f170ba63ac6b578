/*
 * Exposes the splash layout's resource id as a plain int constant.
 */
package com.dravetec.microapp.splash;

public final class SplashLayoutIds {

    public static final int splashLayout = R.layout.splash_layout;
}
