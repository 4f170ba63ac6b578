/*
 * Shows one text item styled by a vertical swimlane style, with every view setting made on
 * cardDetail. bind loads the style (using the name "text_card" when no style name is given) and
 * then picks the primary or secondary text style. It sets the title text or hides the view, and
 * forwards clicks and focus on that view to the caller's listeners. Last it applies the style's
 * padding and the spoken description. The style and the model are kept in fields that each bind
 * call replaces.
 */
package com.dravetec.components.card.ott

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.dravetec.base.common.TTSModel
import com.dravetec.base.extensions.selectStyle
import com.dravetec.base.extensions.setTextOrHide
import com.dravetec.base.extensions.setTtsDescription
import com.dravetec.components.card.model.CardStyle
import com.dravetec.components.card.model.OttTextCardModel
import com.dravetec.components.databinding.TextCardBinding
import com.dravetec.components.swimlane.vertical.model.VerticalSwimlaneStyle
import com.dravetec.core.styling.model.entity.Dimensions
import com.dravetec.core.utils.CoreUtils

class OttTextCard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) :
    BaseOttCardView<OttTextCardModel>(context, attrs, defStyle) {

    override val cardType: CardStyle.CardType = CardStyle.CardType.DETAILS_TEXT_CARD
    private val binding = TextCardBinding.inflate(LayoutInflater.from(context), this)
    private var cardSpec: VerticalSwimlaneStyle? = null
    private var cardModel: OttTextCardModel? = null

    override fun bind(
        styleName: String?,
        ottCardModel: OttTextCardModel,
        onItemClickListener: (OttTextCardModel) -> Unit,
        onItemFocusChangeListener: (OttTextCardModel, Boolean) -> Unit,
        onOptionsClickListener: (OttTextCardModel) -> Unit,
        shouldChangeButtonState: (OttTextCardModel) -> Boolean
    ) {
        // cardSpec may be null here, and every later use reads it with safe calls.
        cardSpec = VerticalSwimlaneStyle.create(styleName ?: "text_card", stylingManager)
        cardModel = ottCardModel
        bindTextStyle(ottCardModel)
        binding.cardDetail.setTextOrHide(ottCardModel.cardTitle1?.text)
        binding.cardDetail.setOnClickListener { onItemClick(onItemClickListener, ottCardModel, it) }
        binding.cardDetail.onFocusChangeListener = View.OnFocusChangeListener {
                view, hasFocus -> onItemFocusChange(onItemFocusChangeListener,
            ottCardModel, view, hasFocus)
        }
        applyPadding(cardSpec?.cardSpace)
        setupContentDescription(ottCardModel.ttsModel)
    }

    private fun bindTextStyle(model: OttTextCardModel) {
        // The primary style is used when metadata exists and isPrimary is true or null. Null
        // metadata, or isPrimary set to false, selects the secondary style.
        if (model.ottMetaData != null && model.ottMetaData?.isPrimary != false) {
            binding.cardDetail.setStyle(cardSpec?.primaryItemSelector)
            binding.cardDetail.applyTextStyle(cardSpec?.primaryItemStyle)
        } else {
            binding.cardDetail.setStyle(cardSpec?.secondaryItemSelector)
            binding.cardDetail.applyTextStyle(cardSpec?.secondaryItemStyle)
        }
    }

    private fun applyPadding(padding: Dimensions?) {
        // A null padding leaves the current padding as it is. Each missing side becomes 0, is
        // converted with CoreUtils.dpToPx and is truncated to an Int. Relative padding swaps start
        // and end in right-to-left layouts.
        padding?.let {
            val space = it.selectStyle(context)
            binding.cardDetail.setPaddingRelative(
                CoreUtils.dpToPx(space?.startSpace?.toFloat() ?: 0F, resources).toInt(),
                CoreUtils.dpToPx(space?.topSpace?.toFloat() ?: 0F, resources).toInt(),
                CoreUtils.dpToPx(space?.endSpace?.toFloat() ?: 0F, resources).toInt(),
                CoreUtils.dpToPx(space?.bottomSpace?.toFloat() ?: 0F, resources).toInt()
            )
        }
    }

    private fun setupContentDescription(ttsModel: TTSModel?) {
        binding.cardDetail.setTtsDescription(ttsModel)
    }

    companion object {
        /**
         * The clicked view is ignored, and the listener gets the model captured when the card was
         * bound.
         */
        private fun onItemClick(
            onItemClickListener: (OttTextCardModel) -> Unit,
            ottCardModel: OttTextCardModel,
            view: View
        ) {
            onItemClickListener.invoke(ottCardModel)
        }

        private fun onItemFocusChange(
            onItemFocusChangeListener: (OttTextCardModel, Boolean) -> Unit,
            ottCardModel: OttTextCardModel,
            view: View,
            hasFocus: Boolean
        ) {
            // Passes the focus state on together with the model captured at bind.
            onItemFocusChangeListener.invoke(ottCardModel, hasFocus)
        }
    }
}
