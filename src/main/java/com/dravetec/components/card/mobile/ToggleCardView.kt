/*
 * Binds a card that shows a title next to a toggle switch. bind first resolves a ToggleCardStyle,
 * stored in a field that both setup methods read, so it must be set before either runs. Toggle
 * changes reach the callbacks through ToggleChangeListener, and clicks on the root forward the
 * model unchanged.
 */
package com.dravetec.components.card.mobile

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.dravetec.base.extensions.selectStyle
import com.dravetec.base.extensions.setTextOrHide
import com.dravetec.base.extensions.setTtsDescription
import com.dravetec.components.card.model.ToggleCardModel
import com.dravetec.components.card.model.ToggleCardStyle
import com.dravetec.components.databinding.ComponentsToggleBinding
import com.dravetec.components.text.model.TextModel
import com.dravetec.components.text.utils.LayoutHelper

class ToggleCardView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseCardView2<ToggleCardModel>(
    context, attributeSet, defStyleAttr
) {

    private val binding = ComponentsToggleBinding.inflate(LayoutInflater.from(context), this)
    private var toggleStyle: ToggleCardStyle? = null

    override fun bind(
        styleKey: String?, cardModel: ToggleCardModel,
        callbacks: CardClickCallbacks<ToggleCardModel>
    ) {
        // The model's own style key takes precedence; the styleKey passed by the caller is used
        // only when the model has none.
        toggleStyle = cardModel.style?.let { ToggleCardStyle.create(it, stylingManager) }
            ?: ToggleCardStyle.create(styleKey, stylingManager)
        setupTitle(cardModel.textModel)
        setupToggle(callbacks, cardModel)
        binding.root.setOnClickListener {
            callbacks.onCardClickListener(cardModel)
        }
        this.setTtsDescription(cardModel.ttsModel)
    }

    private fun setupTitle(toggleTextModel: TextModel?) {
        binding.text.apply {
            this.setTextOrHide(toggleTextModel?.text)
            applyTextStyle(toggleStyle?.cardTitle)
            // Margins are applied only when the style has dimensions and selectStyle returns a
            // value for this context.
            toggleStyle?.cardDimens?.let { it.selectStyle(context) }?.let { dimens ->
                LayoutHelper.setMarginsDp(
                    this,
                    dimens.startSpace,
                    dimens.topSpace,
                    dimens.endSpace,
                    dimens.bottomSpace
                )
            }
        }
    }

    private fun setupToggle(
        callbacks: CardClickCallbacks<ToggleCardModel>, model: ToggleCardModel
    ) {
        binding.toggle.apply {
            // Clickability is set before bind so it comes from the model on every rebind.
            isClickable = model.toggleClickable
            bind(
                toggleStyle?.toggle,
                model.toggleModel, ToggleChangeListener(model, callbacks)
            )
            // The same selected dimensions are applied to the toggle as to the title text.
            toggleStyle?.cardDimens?.let { it.selectStyle(context) }?.let { dimens ->
                LayoutHelper.setMarginsDp(
                    this,
                    dimens.startSpace,
                    dimens.topSpace,
                    dimens.endSpace,
                    dimens.bottomSpace
                )
            }
            // Reuses the title text as the toggle's accessibility description.
            contentDescription = model.textModel?.text
        }
    }
}
