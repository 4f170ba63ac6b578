/*
 * Moves a TextView in step with any AppBarLayout it depends on and fades a header view as that bar
 * collapses.
 */
package com.dravetec.microapp.details.utils

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.dravetec.microapp.ViewIds
import com.google.android.material.appbar.AppBarLayout
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

class TitleLayoutBehaviour @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : CoordinatorLayout.Behavior<TextView>() {

    private var _view: View? = null

    // Looks up the fading header view once and caches it
    private fun findView(parent: ViewGroup): View? {
        // If the lookup finds nothing, the cache stays null and the search repeats on the next
        // change.
        if (_view == null) {
            _view = parent.findViewById(ViewIds.headerContent)
        }
        return _view
    }

    override fun layoutDependsOn(
        parent: CoordinatorLayout,
        child: TextView,
        dependency: View,
    ): Boolean {
        return dependency is AppBarLayout
    }

    override fun onDependentViewChanged(
        parent: CoordinatorLayout,
        child: TextView,
        dependency: View
    ): Boolean {
        val totalScrollRange = (dependency as AppBarLayout).totalScrollRange
        // The bar's y runs from 0 down to minus its scroll range. With a range of 200, the text
        // sits at -200 while the bar is expanded and reaches 0 when it is fully collapsed.
        child.y = (-totalScrollRange - dependency.y)
        // Alpha is one minus the collapsed fraction, clamped to 0..1, so y = -50 with a range of
        // 200 gives 0.75.
        findView(dependency)?.alpha =
            (1f - min(1f, max(0f, abs(dependency.y / totalScrollRange))))
        return super.onDependentViewChanged(parent, child, dependency)
    }
}
