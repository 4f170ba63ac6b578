/*
 * Stateless do-nothing callback that ignores its index, used as TabBar.setup's default
 * tab-unselected listener.
 */
package com.dravetec.components.tabBar

internal object NoOpTabUnselectedHandler : (Int) -> Unit {
    override fun invoke(index: Int) {}
}
