/*
 * Stateless do-nothing callback that ignores its tab, used as TabBar.setup's default focus-change
 * listener.
 */
package com.dravetec.components.tabBar

import com.google.android.material.tabs.TabLayout

internal object NoOpTabFocusHandler : (TabLayout.Tab) -> Unit {
    override fun invoke(tab: TabLayout.Tab) {}
}
