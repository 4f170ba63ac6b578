package com.dravetec.microapp.auth.mvpd_mobile;

import com.dravetec.microapp.R;

/** View ids that MvpdMobileBinding looks up in the sign-in screen's layout. */
public final class MvpdMobileViewIds {
    public static final int appBar = R.id.appBar;
    public static final int backButton = R.id.backButton;
    public static final int searchComponent = R.id.searchComponent;
    public static final int details = R.id.details;
    public static final int primaryList = R.id.primaryList;
    public static final int secondaryList = R.id.secondaryList;
    public static final int toolbar = R.id.toolbar;
}
