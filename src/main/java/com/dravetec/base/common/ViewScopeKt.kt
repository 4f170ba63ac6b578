/*
 * Gives each View a lazily created coroutine scope, stored in the view's tag under a fixed key,
 * that runs on the main dispatcher with a supervisor job. The same scope is returned while the
 * view stays attached. On detach the tag is cleared and the scope cancelled, so the next access
 * creates a new one.
 */
package com.dravetec.base.common

import android.view.View
import androidx.core.view.ViewCompat
import com.dravetec.components.ComponentIds
import com.newrelic.agent.android.instrumentation.LogInstrumentation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

private val KEY_VIEW_SCOPE: Int = ComponentIds.VIEW_SCOPE_TAG

internal val viewScopeKey: Int
    get() = KEY_VIEW_SCOPE

public val View.viewScope: CoroutineScope
    get() {
        val KEY_VIEW_SCOPE = viewScopeKey
        // A tag of another type under this key is logged and then overwritten by a new scope.
        val old: Any? = this@viewScope.getTag(KEY_VIEW_SCOPE)
        if (old != null) {
            if (old is CoroutineScope) {
                return old
            } else {
                LogInstrumentation.e("ViewScope", "check why the value of KEY_VIEW_SCOPE is ${old::class.java.name}")
            }
        }

        // SupervisorJob keeps one failed child from cancelling its siblings.
        val scope = CloseableCoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
        this@viewScope.setTag(KEY_VIEW_SCOPE, scope)

        if (!ViewCompat.isAttachedToWindow(this@viewScope)) {
            LogInstrumentation.w(
                "ViewScope",
                "Creating a CoroutineScope before ${this@viewScope::class.java.name} attaches to a window. " +
                        "Coroutine jobs won't be canceled if the view has never been attached to a window."
            )
        }

        this@viewScope.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(view: View) = Unit

            override fun onViewDetachedFromWindow(view: View) {
                this@viewScope.removeOnAttachStateChangeListener(this)
                this@viewScope.setTag(viewScopeKey, null)
                scope.close()
            }
        })

        return scope
    }
