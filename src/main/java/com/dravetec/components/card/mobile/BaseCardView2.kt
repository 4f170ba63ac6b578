/*
 * Abstract base for card views: a ConstraintLayout tied to one card model type. Subclasses must
 * implement bind, which takes a style key, a model and click callbacks. onReset is an empty hook,
 * and a StyleProvider is injected lazily through Koin.
 */
package com.dravetec.components.card.mobile

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.dravetec.components.card.model.BaseMobileCardModel
import com.dravetec.core.styling.StyleProvider
import com.dravetec.di.AppKoinComponent
import org.koin.core.component.inject

abstract class BaseCardView2<C : BaseMobileCardModel>(
    context: Context,
    attrs: AttributeSet?,
    defStyle: Int,
) : ConstraintLayout(
    context,
    attrs,
    defStyle,
),
    AppKoinComponent {

    open fun onReset() { }
    abstract fun bind(styleKey: String?, cardModel: C, callbacks: CardClickCallbacks<C>)

    val stylingManager: StyleProvider by inject()
}
