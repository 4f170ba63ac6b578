/*
 * Exposes the environment switcher layout resource id for EnvSwitcherLayoutBinding to inflate.
 */
package com.dravetec.microapp.env_switcher.lib;

import com.dravetec.microapp.R;

public final class EnvSwitcherLayoutIds {

    public static final int envSwitcherLayout = R.layout.env_switcher_layout;
}
