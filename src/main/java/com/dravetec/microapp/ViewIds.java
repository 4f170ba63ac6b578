/*
 * Gathers view ids from R into static fields, each named exactly like its id and kept in
 * alphabetical order.
 */
package com.dravetec.microapp;

/** The view ids that the micro apps' bindings and fragments look up. */
public final class ViewIds {
    /**
     * Each field copies R.id's value for the same name, so renaming an id in a layout breaks the
     * reference on its line here until that line is updated.
     */
    public static final int appBar = R.id.appBar;
    public static final int bottomNavigationBar = R.id.bottomNavigationBar;
    public static final int button = R.id.button;
    public static final int buttonGroupListComponent = R.id.buttonGroupListComponent;
    public static final int buttonGroupText = R.id.buttonGroupText;
    public static final int categoryPicker = R.id.categoryPicker;
    public static final int categoryScreenCta = R.id.categoryScreenCta;
    public static final int categoryScreenListComponent = R.id.categoryScreenListComponent;
    public static final int collapsingToolbar = R.id.collapsingToolbar;
    public static final int container = R.id.container;
    public static final int contentContainer = R.id.contentContainer;
    public static final int divider = R.id.divider;
    public static final int emptyState = R.id.emptyState;
    public static final int fragmentContainer = R.id.fragmentContainer;
    public static final int group = R.id.group;
    public static final int headerContent = R.id.headerContent;
    public static final int headerText = R.id.headerText;
    public static final int image = R.id.image;
    public static final int listComponent = R.id.listComponent;
    public static final int listContainer = R.id.listContainer;
    public static final int listLayoutComponent = R.id.listLayoutComponent;
    public static final int listOfLists = R.id.listOfLists;
    public static final int networkBadge = R.id.networkBadge;
    public static final int notificationsView = R.id.notificationsView;
    public static final int primaryText = R.id.primaryText;
    public static final int secondaryText = R.id.secondaryText;
    public static final int shimmerList = R.id.shimmerList;
    public static final int subtitle = R.id.subtitle;
    public static final int subtitleText = R.id.subtitleText;
    public static final int tabBar = R.id.tabBar;
    /**
     * Generic ids such as text, title and image can be declared in several layouts; a lookup
     * returns the first match inside the view it searches, so one field serves them all.
     */
    public static final int text = R.id.text;
    public static final int textListComponent = R.id.textListComponent;
    public static final int textListTitle = R.id.textListTitle;
    public static final int title = R.id.title;
    public static final int titleDetailsCta = R.id.titleDetailsCta;
    public static final int titleLayout = R.id.titleLayout;
    public static final int titleText = R.id.titleText;
    public static final int toolbar = R.id.toolbar;
    public static final int topBar = R.id.topBar;
    public static final int viewPager = R.id.viewPager;
    public static final int webView = R.id.webView;

    /**
     * The constructor is private and empty, so the class cannot be instantiated and is used only
     * through its static fields.
     */
    private ViewIds() {
    }
}
