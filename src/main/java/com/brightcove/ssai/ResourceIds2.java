/*
 * Exposes two Android string resource IDs as constants under neutral field names.
 */
package com.brightcove.ssai;

public final class ResourceIds2 {
    public static final int first = R.string.bc_audio_mode_button_content_description;
    public static final int second = R.string.bc_white_board_mode_button_content_description;
}
