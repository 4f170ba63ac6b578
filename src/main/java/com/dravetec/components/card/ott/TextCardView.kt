/*
 * Binds one text card model into an icon-and-text layout on each bind call. It resolves a style,
 * sets the title, icon and bottom divider, then puts click, focus and accessibility handling on
 * the text view. Visibility and listeners are set again on each call, so a reused view shows only
 * the latest model.
 */
package com.dravetec.components.card.ott

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.core.view.isVisible
import com.dravetec.base.extensions.setSelectorBackground
import com.dravetec.base.extensions.setTextOrHide
import com.dravetec.base.extensions.setTtsDescription
import com.dravetec.components.card.model.CardStyle
import com.dravetec.components.card.model.OttTextCardModel
import com.dravetec.components.card.model.OttTextCardStyle
import com.dravetec.components.databinding.IconTextCardBinding

/**
 * TV text card: a focusable line of text with an optional icon and a divider below it.
 */
class TextCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : BaseOttCardView<OttTextCardModel>(context, attrs, defStyle) {

    /**
     * Created once with the view and reused by every bind call.
     */
    private val binding = IconTextCardBinding.inflate(LayoutInflater.from(context), this)

    override val cardType: CardStyle.CardType = CardStyle.CardType.TEXT_CARD

    override fun bind(
        styleKey: String?,
        ottCardModel: OttTextCardModel,
        onItemClickListener: (OttTextCardModel) -> Unit,
        onItemFocusChangeListener: (OttTextCardModel, Boolean) -> Unit,
        onOptionsClickListener: (OttTextCardModel) -> Unit,
        shouldChangeButtonState: (OttTextCardModel) -> Boolean,
    ) {
        // The model's own style key comes before the swimlane's.
        val style = OttTextCardStyle.create(ottCardModel.style ?: styleKey, stylingManager)
        // A null cardTitle1 passes null text here rather than failing.
        binding.card.setTextOrHide(ottCardModel.cardTitle1?.text)
        binding.card.applyTextStyle(style?.primaryItemStyle)
        style?.primaryItemSelector?.let { binding.card.setStyle(it) }
        // Visibility follows the model on every bind, so a model without an icon hides the icon
        // view even if an earlier model showed one.
        binding.icon.isVisible = ottCardModel.icon != null
        ottCardModel.icon?.let { binding.icon.setIcon(it) }
        binding.placeholderView.isVisible = ottCardModel.hasBottomDivider
        // The divider background changes only when the resolved style has an itemDivider;
        // otherwise it keeps its current background.
        style?.itemDivider?.let { binding.placeholderView.setSelectorBackground(it) }
        // The text is what takes focus, so the listeners sit on it.
        binding.card.setOnClickListener { onItemClickListener(ottCardModel) }
        binding.card.setOnFocusChangeListener { _, hasFocus -> onItemFocusChangeListener(ottCardModel, hasFocus) }
        // The accessibility description goes on the same view that carries the listeners.
        binding.card.setTtsDescription(ottCardModel.ttsModel)
    }
}
