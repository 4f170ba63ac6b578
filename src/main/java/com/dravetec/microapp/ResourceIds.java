/*
 * Gathers string resource ids from R into static fields, each named exactly like its string
 * resource.
 */
package com.dravetec.microapp;

/** The string resources that the settings screen's mappers and pop-ups read. */
public final class ResourceIds {
    public static final int on_this_device = R.string.on_this_device;
    public static final int other = R.string.other;
    public static final int this_app = R.string.this_app;
    public static final int free = R.string.free;
    public static final int settings_view_downloads = R.string.settings_view_downloads;
    public static final int delete = R.string.delete;
    public static final int downloads = R.string.downloads;
    public static final int offline_dialog_styling_tag = R.string.offline_dialog_styling_tag;
    public static final int settings_delete_downloads_status = R.string.settings_delete_downloads_status;

    /**
     * The empty private constructor blocks instantiation, so the class only holds static ids.
     */
    private ResourceIds() {
    }
}
