/*
 * Re-exports eleven drawable resource ids from the components' R as public constants, so callers
 * read each id through this class. The values are the R ids themselves, with no mapping.
 */
package com.dravetec.components;

/** The drawables of the components' R that the category picker, the top bar and the download component show. */
public final class CategoryPickerResources {
    /**
     * Each constant takes its R id when this class is initialized. Renaming or removing a drawable
     * breaks the build here.
     */
    public static final int dividerDrawable = R.drawable.divider_drawable;
    public static final int getNavigationIcon = R.drawable.navigation_icon;
    public static final int ic_download = R.drawable.ic_download;
    public static final int ic_download_failed = R.drawable.ic_download_failed;
    public static final int ic_download_preparing = R.drawable.ic_download_preparing;
    public static final int ic_download_resume = R.drawable.ic_download_resume;
    public static final int ic_download_stop = R.drawable.ic_download_stop;
    public static final int ic_download_success = R.drawable.ic_download_success;
    public static final int ic_downloaded = R.drawable.ic_downloaded;
    public static final int selectedIcon = R.drawable.selected_icon;
    public static final int unselectedIcon = R.drawable.unselected_icon;
}
