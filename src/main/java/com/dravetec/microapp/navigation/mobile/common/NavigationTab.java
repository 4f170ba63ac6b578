/*
 * Describes each navigation tab by a string icon key plus two int ids from AppResourceIds, one for
 * the tab's default state and one for its active state. Callers read the three values through
 * getters; nothing here maps a key back to a constant.
 */
package com.dravetec.microapp.navigation.mobile.common;

import com.dravetec.microapp.AppResourceIds;

public enum NavigationTab {
    HOME("icon_home", AppResourceIds.homeDefault, AppResourceIds.homeActive),
    GENRE("icon_genre", AppResourceIds.genreDefault, AppResourceIds.genreActive),
    LIVE_TV("icon_live_tv", AppResourceIds.liveTvDefault, AppResourceIds.liveTvActive),
    CONTINUE_WATCHING("icon_continue_watching", AppResourceIds.continueWatchingDefault, AppResourceIds.continueWatchingActive),
    SETTINGS("icon_settings", AppResourceIds.settingsDefault, AppResourceIds.settingsActive),
    /**
     * Reuses HOME's default and active ids, so HOME and HOME_AMC_PLUS differ only in their icon
     * key.
     */
    HOME_AMC_PLUS("icon_home_amc_plus", AppResourceIds.homeDefault, AppResourceIds.homeActive),
    SEARCH("icon_search_amc_plus", AppResourceIds.searchDefault, AppResourceIds.searchActive),
    LIVE_TV_AMC_PLUS("icon_live_tv_amc_plus", AppResourceIds.liveTvAmcPlusDefault, AppResourceIds.liveTvAmcPlusActive),
    MY_STUFF("icon_my_staff_amc_plus", AppResourceIds.myStuffDefault, AppResourceIds.myStuffActive),
    DOWNLOADS("icon_downloads_amc_plus", AppResourceIds.downloadsDefault, AppResourceIds.downloadsActive),
    SETTINGS_AMC_PLUS("icon_settings_amc_plus", AppResourceIds.settingsAmcPlusDefault, AppResourceIds.settingsAmcPlusActive),
    HOME_IFCFU("icon_home_ifcfu", AppResourceIds.homeIfcfuDefault, AppResourceIds.homeIfcfuActive),
    COMING_SOON_IFCFU("icon_coming_soon_ifcfu", AppResourceIds.comingSoonIfcfuDefault, AppResourceIds.comingSoonIfcfuActive),
    WATCHLIST_IFCFU("icon_watchlist_ifcfu", AppResourceIds.watchlistIfcfuDefault, AppResourceIds.watchlistIfcfuActive),
    COLLECTIONS_IFCFU("icon_collections_ifcfu", AppResourceIds.collectionsIfcfuDefault, AppResourceIds.collectionsIfcfuActive),
    ACCOUNT_IFCFU("icon_account_ifcfu", AppResourceIds.accountIfcfuDefault, AppResourceIds.accountIfcfuActive),
    /**
     * DEFAULT passes iconDefault for both states, so its default and active ids are equal.
     */
    DEFAULT("icon_default", AppResourceIds.iconDefault, AppResourceIds.iconDefault);

    private final String iconKey;
    private final int defaultIcon;
    private final int activeIcon;

    /**
     * Every constant supplies all three values; each icon key is distinct, while the int ids may
     * repeat across constants.
     */
    NavigationTab(String iconKey, int defaultIcon, int activeIcon) {
        this.iconKey = iconKey;
        this.defaultIcon = defaultIcon;
        this.activeIcon = activeIcon;
    }

    public final String getIconKey() {
        return this.iconKey;
    }

    public final int getDefaultIcon() {
        return this.defaultIcon;
    }

    public final int getActiveIcon() {
        return this.activeIcon;
    }
}
