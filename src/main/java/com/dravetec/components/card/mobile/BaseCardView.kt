package com.dravetec.components.card.mobile

import android.content.Context
import android.util.AttributeSet
import android.view.inputmethod.InputMethodManager
import com.dravetec.base.extensions.setSelectorBackground
import com.dravetec.base.extensions.setTextOrHide
import com.dravetec.base.extensions.setTtsDescription
import com.dravetec.components.card.model.CardStyle
import com.dravetec.components.card.model.MobileCardModel
import com.dravetec.components.content_availability.ContentAvailability
import com.dravetec.components.image.Image
import com.dravetec.components.text.Text
import com.dravetec.core.utils.AppLogger

/**
 * Shared binding for mobile cards. Subclasses supply the views. A null view skips that part of the
 * binding.
 */
abstract class BaseCardView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : BaseCardView2<MobileCardModel>(context, attrs, defStyle) {

    abstract fun getDefTag(): CardStyle.CardType
    abstract fun getCardPosterImage(): Image?
    abstract fun getContentAvailabilityFlag(): ContentAvailability?
    abstract fun getCardTitle1(): Text?
    abstract fun getCardTitle2(): Text?

    var cardStyle: CardStyle? = null

    /**
     * A missing image or flag model is only logged, and the view keeps whatever it showed before.
     */
    override fun bind(cardStyleName: String?, cardModel: MobileCardModel, callbacks: CardClickCallbacks<MobileCardModel>) {
        val imageModel = cardModel.imageModel
        if (imageModel != null) {
            getCardPosterImage()?.bindImageModel(imageModel)
        } else {
            AppLogger.error(BaseCardView::class.java.simpleName, "base card imageModel is null")
        }

        getCardTitle1()?.setTextOrHide(cardModel.cardTitle1?.text)
        getCardTitle2()?.setTextOrHide(cardModel.cardTitle2?.text)

        val flagModel = cardModel.contentAvailabilityFlagModel
        if (flagModel != null) {
            getContentAvailabilityFlag()?.setFlag(flagModel)
        } else {
            AppLogger.error(BaseCardView::class.java.simpleName, "base card contentAvailabilityFlagModel is null")
        }

        // If no style resolves, cardStyle becomes null and the titles keep their previous text
        // style.
        val style = CardStyle.create(cardStyleName, getDefTag(), stylingManager)
        cardStyle = style
        if (style != null) {
            getCardTitle1()?.applyTextStyle(style.cardTitle1Style)
            getCardTitle2()?.applyTextStyle(style.cardTitle2Style)
        } else {
            AppLogger.error(BaseCardView::class.java.simpleName, "base card style is null")
        }

        // The keyboard is dismissed before the click callback runs.
        setOnClickListener {
            hideKeyboard()
            callbacks.onCardClickListener(cardModel)
        }

        // Called after cardStyle is set, so subclasses can read it. bind() never calls
        // applyBackground().
        onBound()
        setTtsDescription(cardModel.ttsModel)
    }

    open fun applyBackground() {
        cardStyle?.background?.let { setSelectorBackground(it) }
    }

    open fun hideKeyboard() {
        // Hides the keyboard only when an input is currently accepting text.
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        if (imm?.isAcceptingText == true) {
            imm.hideSoftInputFromWindow(windowToken, 0)
        }
    }

    open fun onBound() {}
}
