/*
 * Gathers the string resource ids for switching environments: a title, a message and the
 * restart-app action label.
 */
package com.dravetec.microapp.env_switcher.lib;

import com.dravetec.microapp.R;

public final class EnvSwitcherStringIds {

    public static final int titleString = R.string.switch_environments_title;

    public static final int messageString = R.string.switch_environments_message;

    public static final int actionString = R.string.switch_environments_restart_app;
}
