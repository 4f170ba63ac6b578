/*
 * Exposes the drawable ids of the navigation icons as static int fields copied from R. Fifteen
 * tabs each have a Default and an Active field, and iconDefault stands alone at the end. The
 * Default field gives a tab's unselected icon and the Active field its selected icon, so both
 * fields of a tab change together.
 */
package com.dravetec.microapp;

/** The navigation tabs' icons, one drawable for each tab's unselected and selected state. */
public final class AppResourceIds {
    /**
     * This is the first of the Default and Active pairs; every later pair follows the same naming.
     */
    public static final int homeDefault = R.drawable.nav_home_default;
    public static final int homeActive = R.drawable.nav_home_active;
    public static final int genreDefault = R.drawable.nav_genre_default;
    public static final int genreActive = R.drawable.nav_genre_active;
    public static final int liveTvDefault = R.drawable.nav_live_tv_default;
    public static final int liveTvActive = R.drawable.nav_live_tv_active;
    public static final int continueWatchingDefault = R.drawable.nav_continue_watching_default;
    public static final int continueWatchingActive = R.drawable.nav_continue_watching_active;
    public static final int settingsDefault = R.drawable.nav_settings_default;
    public static final int settingsActive = R.drawable.nav_settings_active;
    public static final int searchDefault = R.drawable.nav_search_default;
    public static final int searchActive = R.drawable.nav_search_active;
    /**
     * Live TV appears a second time under a suffixed name, as its own drawable pair kept alongside
     * liveTvDefault and liveTvActive.
     */
    public static final int liveTvAmcPlusDefault = R.drawable.nav_live_tv_amc_plus_default;
    public static final int liveTvAmcPlusActive = R.drawable.nav_live_tv_amc_plus_active;
    public static final int myStuffDefault = R.drawable.nav_my_stuff_default;
    public static final int myStuffActive = R.drawable.nav_my_stuff_active;
    public static final int downloadsDefault = R.drawable.nav_downloads_default;
    public static final int downloadsActive = R.drawable.nav_downloads_active;
    public static final int settingsAmcPlusDefault = R.drawable.nav_settings_amc_plus_default;
    public static final int settingsAmcPlusActive = R.drawable.nav_settings_amc_plus_active;
    /**
     * From here to accountIfcfuActive, five tabs share the Ifcfu suffix, and each has its own
     * pair.
     */
    public static final int homeIfcfuDefault = R.drawable.nav_home_ifcfu_default;
    public static final int homeIfcfuActive = R.drawable.nav_home_ifcfu_active;
    public static final int comingSoonIfcfuDefault = R.drawable.nav_coming_soon_ifcfu_default;
    public static final int comingSoonIfcfuActive = R.drawable.nav_coming_soon_ifcfu_active;
    public static final int watchlistIfcfuDefault = R.drawable.nav_watchlist_ifcfu_default;
    public static final int watchlistIfcfuActive = R.drawable.nav_watchlist_ifcfu_active;
    public static final int collectionsIfcfuDefault = R.drawable.nav_collections_ifcfu_default;
    public static final int collectionsIfcfuActive = R.drawable.nav_collections_ifcfu_active;
    public static final int accountIfcfuDefault = R.drawable.nav_account_ifcfu_default;
    public static final int accountIfcfuActive = R.drawable.nav_account_ifcfu_active;
    /**
     * This is the only field in the class with no Active counterpart.
     */
    public static final int iconDefault = R.drawable.nav_icon_default;
}
