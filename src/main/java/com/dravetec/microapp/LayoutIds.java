/*
 * Gathers layout resource ids from R into static fields whose names mix constant style, camel case
 * and snake case; callers spell each name exactly as it is declared.
 */
package com.dravetec.microapp;

/** The layouts that the micro apps' bindings and fragments inflate. */
public final class LayoutIds {
    public static final int SETTINGS = R.layout.settings_layout;
    public static final int LIST_LAYOUT = R.layout.list_layout;
    public static final int TEXT_LIST_VIEW = R.layout.text_list;
    public static final int baseMicroContentView = R.layout.base_micro_content_view;
    public static final int button_group_layout = R.layout.button_group_layout;
    public static final int listOfListsLayout = R.layout.list_of_lists_layout;
    public static final int tab_pager_layout = R.layout.tab_pager_layout;
    public static final int webViewLayout = R.layout.web_view_layout;
    public static final int mvpdMobile = R.layout.mvpd_mobile;
    public static final int categoryScreen = R.layout.category_screen;

    /**
     * The constructor is private and empty, so the class cannot be instantiated and is used only
     * through its static fields.
     */
    private LayoutIds() {
    }
}
