/*
 * Gives the environment switcher's check boxes, buttons, radio groups, image, progress bar and
 * text view their resource ids under short constant names.
 */
package com.dravetec.microapp.env_switcher.lib;

import com.dravetec.microapp.R;

/** View ids that EnvSwitcherLayoutBinding looks up in the environment switcher's layout. */
public final class EnvSwitcherViewIds {
    public static final int checkBoxFirst = R.id.env_switcher_check_box_first;
    public static final int checkBoxSecond = R.id.env_switcher_check_box_second;
    public static final int checkBoxThird = R.id.env_switcher_check_box_third;
    public static final int buttonFirst = R.id.env_switcher_button_first;
    public static final int buttonSecond = R.id.env_switcher_button_second;
    public static final int radioGroupFirst = R.id.env_switcher_radio_group_first;
    public static final int radioGroupSecond = R.id.env_switcher_radio_group_second;
    public static final int imageView = R.id.env_switcher_image_view;
    /**
     * Shown by EnvSwitcherFragment only while data is loading.
     */
    public static final int progressBar = R.id.env_switcher_progress_bar;
    /**
     * The view that EnvSwitcherFragment writes error messages into.
     */
    public static final int textView = R.id.env_switcher_text_view;
}
