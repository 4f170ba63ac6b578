package com.dravetec.microapp;

/** View ids that the micro-apps' bindings look up. */
public final class ViewIds {
    public static final int webView = R.id.webView;
    public static final int bottomNavigationBar = R.id.bottomNavigationBar;
    public static final int contentContainer = R.id.contentContainer;
    public static final int fragmentContainer = R.id.fragmentContainer;
    public static final int topBar = R.id.topBar;
    public static final int networkBadge = R.id.networkBadge;
    public static final int notificationsView = R.id.notificationsView;
}
