/*
 * Re-exports this module's string ids for the download states and for back navigation. Each is an
 * id to pass to getString, and getNavigateBack holds the id of navigateBack.
 */
package com.dravetec.components;

/** The strings of the components' R that the views show. */
public final class ComponentStrings {
    public static final int click_to_start_downloading = R.string.click_to_start_downloading;
    public static final int click_to_stop_downloading = R.string.click_to_stop_downloading;
    public static final int downloading_completed = R.string.downloading_completed;
    public static final int downloading_failed = R.string.downloading_failed;
    public static final int downloading_is_preparing = R.string.downloading_is_preparing;
    public static final int downloading_on_pause = R.string.downloading_on_pause;
    public static final int getNavigateBack = R.string.navigateBack;
}
