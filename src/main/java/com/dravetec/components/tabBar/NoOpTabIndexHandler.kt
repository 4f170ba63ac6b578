/*
 * Stateless do-nothing callback that ignores its index, used as TabBar.setup's default
 * tab-selected listener.
 */
package com.dravetec.components.tabBar

internal object NoOpTabIndexHandler : (Int) -> Unit {
    override fun invoke(index: Int) {}
}
