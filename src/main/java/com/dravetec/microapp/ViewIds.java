package com.dravetec.microapp;

/** View ids that the micro-apps' bindings look up. */
public final class ViewIds {
    public static final int webView = R.id.webView;
}
