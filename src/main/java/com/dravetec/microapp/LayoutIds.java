package com.dravetec.microapp;

/** Layout resource ids of the micro-apps' screens. */
public final class LayoutIds {
    public static final int webViewLayout = R.layout.web_view_layout;
    public static final int mvpdMobile = R.layout.mvpd_mobile;
}
