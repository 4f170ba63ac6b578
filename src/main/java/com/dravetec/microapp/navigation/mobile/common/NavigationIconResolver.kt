package com.dravetec.microapp.navigation.mobile.common

/**
 * Maps an icon key to its navigation tab, falling back to DEFAULT when none matches.
 */
fun fromIconKey(iconKey: String): NavigationTab {
    // If several tabs share a key, the first declared entry wins.
    return NavigationTab.entries
        .firstOrNull { it.iconKey == iconKey }
        ?: NavigationTab.DEFAULT
}
