/*
 * Base for ConstraintLayout action views that expose a primary action button and a close button,
 * which subclasses supply, and that share a style provider injected through Koin.
 */
package com.dravetec.components.action

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.dravetec.components.action.model.ActionModelPayload
import com.dravetec.components.action.model.ActionModelResult
import com.dravetec.components.button.Button
import com.dravetec.core.styling.StyleProvider
import com.dravetec.di.AppKoinComponent
import org.koin.core.component.inject

abstract class BaseActionView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), AppKoinComponent {

    abstract val actionButton: Button
    abstract val closeButton: Button

    var actionModel: ActionModelPayload?
        get() = null
        set(value) {}

    var actionStyle: ActionModelResult?
        get() = null
        set(value) {}

    /**
     * Resolved lazily through Koin on first access, so the first read needs the Koin graph to
     * provide a StyleProvider.
     */
    val stylingManager: StyleProvider by inject()
}
