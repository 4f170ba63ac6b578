/*
 * Abstract base for detail views on a ConstraintLayout. It resolves a StyleProvider lazily through
 * Koin on first use, and subclasses bind an id and a typed model through setup.
 */
package com.dravetec.components.details

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.dravetec.components.details.model.BaseDetailsModel
import com.dravetec.core.styling.StyleProvider
import com.dravetec.di.AppKoinComponent
import org.koin.core.component.inject

abstract class BaseDetailsView<C : BaseDetailsModel> @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), AppKoinComponent {

    private val stylingManagerLazy: Lazy<StyleProvider> = inject()

    val stylingManager: StyleProvider
        get() = stylingManagerLazy.value

    /**
     * The listener defaults to a no-op, so callers may leave it out.
     */
    abstract fun setup(id: String?, model: C?, onMoreClickListener: (titleLink: String?) -> Unit = {})
}
