/*
 * Wraps a feed Post as a navigation entry. The title is read once from the post's meta at
 * construction, while the link type is read from the post on every call. Subclasses say which
 * fragment class opens the entry. The string constants are keys and titles that callers compare
 * against; some values repeat across groups, such as "shorts", "settings" and "comedy_crib".
 */
package com.dravetec.core.ui.models;

import com.dravetec.core.model.amcn.feeds.schema.Post;

import java.io.Serializable;

public abstract class BaseNavigationItem implements Serializable {
    // ---------------------------
    // FIELDS
    // ---------------------------
    protected Post mPost;

    // ---------------------------
    // CONSTANTS
    // ---------------------------
    // Bar items
    public static final String BAR_ITEM_SHOWS = "shows";
    public static final String BAR_ITEM_MOVIES = "movies";
    public static final String BAR_ITEM_SHORTS = "shorts";
    public static final String BAR_ITEM_SEARCH = "search";
    public static final String BAR_ITEM_DARTS = "live_darts";
    public static final String BAR_ITEM_SLOTH = "sloth_tv";
    public static final String BAR_ITEM_LIVE = "live";
    public static final String BAR_ITEM_PREMIER = "ad_free_landing";
    public static final String BAR_ITEM_COMEDY_CRIB = "comedy_crib";
    public static final String BAR_ITEM_SETTING = "settings";
    public static final String BAR_ITEM_FAQ = "amc_adfree_faq";
    public static final String BAR_ITEM_EXCLUSIVES = "exclusives";

    // Mobile NavItem
    public static final String MOBILR_ITEM_HOME = "home";
    public static final String MOBILE_ITEM_RECENTLY_WATCHED = "recently_watched";
    public static final String MOBILE_ITEM_PREMIER = "premiere";
    public static final String MOBILE_ITEM_WATCH_AD_FREE = "watch_ad_free";
    public static final String MOBILE_ITEM_COMEDY_CRIB = "comedy_crib";
    public static final String MOBILE_ITEM_SHORTS = "shorts";
    public static final String MOBILE_ITEM_LIVE_TV = "live_tv";
    public static final String MOBILE_ITEM_SCHEDULE = "schedule";
    public static final String MOBILE_ITEM_ACCOUNT = "account";
    public static final String MOBILE_ITEM_SIGN_OUT = "sign_out";
    public static final String MOBILE_ITEM_SETTINGS = "settings";
    public static final String MOBILE_ITEM_NEED_HELP = "need_help";
    public static final String MOBILE_ITEM_DOWNLOADS = "downloads";

    // Item - Link type
    public static final String LINK_TYPE_PRIMARY = "primary";
    public static final String LINK_TYPE_SECONDARY = "secondary";
    public static final String LINK_TYPE_EMPTY = "empty";

    // Item - Title
    public static final String AMC_PREMIER_TITLE = "AMC Premiere";
    public static final String GET_AMC_PLUS = "Get AMC+";

    /**
     * Snapshot of the post title taken in the constructor, so later changes to the post's meta do
     * not show here.
     */
    private String title;

    // ---------------------------
    // CONSTRUCTORS
    // ---------------------------
    protected BaseNavigationItem(Post item) {
        // item and its meta must be non-null, since both are dereferenced here.
        mPost = item;
        title = item.getMeta().getAmcnFieldPostTitle();
    }

    // ---------------------------
    // GETTERS
    // ---------------------------
    public String getTitle() {
        return title;
    }

    public Post getPost(){
        return mPost;
    }

    public String getLinkType() {
        // A present but empty link type becomes LINK_TYPE_EMPTY. A null one falls through and is
        // returned as null, and any other value is returned unchanged, so "primary" stays
        // "primary".
        if(mPost.getMeta().getAmcnFieldLinkType() != null && mPost.getMeta().getAmcnFieldLinkType().isEmpty()) {
            return LINK_TYPE_EMPTY;
        }
        return mPost.getMeta().getAmcnFieldLinkType();
    }

    // ---------------------------
    // PUBLIC METHODS
    // ---------------------------
    public abstract Class getFragmentClass();
}
