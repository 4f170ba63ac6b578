/*
 * Provides the shared base for OTT card views. It is a ConstraintLayout that gets a StyleProvider
 * through Koin, and each subclass must name its card type. Each subclass also renders a model of
 * its own type through bind, which receives the click, focus, options and button-state callbacks.
 */
package com.dravetec.components.card.ott

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.dravetec.components.card.model.BaseOttCardModel
import com.dravetec.components.card.model.CardStyle
import com.dravetec.core.styling.StyleProvider
import com.dravetec.di.AppKoinComponent
import org.koin.core.component.inject

abstract class BaseOttCardView <C : BaseOttCardModel>@JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle), AppKoinComponent {
    open fun onCardAttached() {}
    open fun onCardDetached() {}

    /**
     * Koin's inject resolves lazily on first access, so subclasses read it inside bind rather than
     * during construction.
     */
    val stylingManager by inject<StyleProvider>()
    abstract val cardType: CardStyle.CardType
    abstract fun bind(
        styleKey: String?,
        ottCardModel: C,
        onItemClickListener: (C) -> Unit,
        onItemFocusChangeListener: (C, Boolean) -> Unit,
        onOptionsClickListener: (C) -> Unit,
        shouldChangeButtonState: (C) -> Boolean
    )
}
