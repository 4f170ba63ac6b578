/*
 * Shows two title lines from a MobileCardModel in an inflated text-pair layout styled by a
 * ReviewTextCardStyle. bind loads the style first, then setupCardTitle1 and setupCardTitle2 read
 * it, so that order must hold. A click reports the bound model to the callbacks.
 */
package com.dravetec.components.card.mobile

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.dravetec.base.extensions.setTextOrHide
import com.dravetec.base.extensions.setTtsDescription
import com.dravetec.components.card.model.MobileCardModel
import com.dravetec.components.card.model.ReviewTextCardStyle
import com.dravetec.components.databinding.TextPairBinding3
import com.dravetec.components.text.model.TextModel
import com.dravetec.core.utils.ExternalViewLauncher

class TitleCardView(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : BaseCardView2<MobileCardModel>(context, attrs, defStyle) {

    private val binding = TextPairBinding3.inflate(LayoutInflater.from(context), this)
    private var cardStyle: ReviewTextCardStyle? = null

    /**
     * Uses the style's first-title text style; if no style loaded, null is passed to
     * applyTextStyle.
     */
    private fun setupCardTitle1(textModel: TextModel?) {
        binding.firstText.let { title ->
            title.setTextOrHide(textModel?.text)
            title.applyTextStyle(cardStyle?.cardTitle1Style)
        }
    }

    /**
     * Same as the first title, but with the second-title text style.
     */
    private fun setupCardTitle2(textModel: TextModel?) {
        binding.secondText.let { title ->
            title.setTextOrHide(textModel?.text)
            title.applyTextStyle(cardStyle?.cardTitle2Style)
        }
    }

    override fun bind(
        cardStyleName: String?,
        cardModel: MobileCardModel,
        callbacks: CardClickCallbacks<MobileCardModel>
    ) {
        // The tablet check from ExternalViewLauncher is passed to the loader together with the
        // style name.
        cardStyle = ReviewTextCardStyle.load(cardStyleName, stylingManager, ExternalViewLauncher.isTablet(context))

        setupCardTitle1(cardModel.cardTitle1)
        setupCardTitle2(cardModel.cardTitle2)

        // Unlike BaseCardView, this does not hide the keyboard before the callback runs.
        setOnClickListener {
            callbacks.onCardClickListener(cardModel)
        }

        setTtsDescription(cardModel.ttsModel)
    }
}
