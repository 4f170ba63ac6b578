package com.dravetec.microapp.splash;

/**
 * View ids of the splash layout that SplashLayoutBinding looks up.
 */
public final class SplashViewIds {
    public static final int loader = R.id.loader;
    public static final int image = R.id.image;
    public static final int pathView = R.id.pathView;
    public static final int videoView = R.id.videoView;
}
