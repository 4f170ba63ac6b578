/*
 * Binds a MobileCardModel to a poster image, two titles and an availability flag, then loads a
 * CardStyle and applies its title styles. Subclasses supply these views as nullable abstract
 * properties, so any view they leave null is skipped. A missing image, flag model or style is
 * logged and skipped, and bind carries on. The loaded style is kept in cardStyle so
 * applyBackground can use it after bind. onBound is a hook for subclasses, run after styling and
 * the click listener are set.
 */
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

abstract class BaseCardView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : BaseCardView2<MobileCardModel>(context, attrs, defStyle) {

    /**
     * Card type passed to CardStyle.load together with the style name in bind.
     */
    abstract val defTag: CardStyle.CardType
    abstract val cardPosterImage: Image?
    abstract val contentAvailabilityFlag: ContentAvailability?
    abstract val cardTitle1: Text?
    abstract val cardTitle2: Text?

    var cardStyle: CardStyle? = null

    /**
     * Each step copes with nulls: null views are skipped through safe calls, and null image, flag
     * or style models log an error without stopping the bind.
     */
    override fun bind(cardStyleName: String?, cardModel: MobileCardModel, callbacks: CardClickCallbacks<MobileCardModel>) {
        val imageModel = cardModel.imageModel
        if (imageModel != null) {
            cardPosterImage?.bindImageModel(imageModel)
        } else {
            AppLogger.error(BaseCardView::class.java.simpleName, "base card imageModel is null")
        }

        cardTitle1?.setTextOrHide(cardModel.cardTitle1?.text)
        cardTitle2?.setTextOrHide(cardModel.cardTitle2?.text)

        val flagModel = cardModel.contentAvailabilityFlagModel
        if (flagModel != null) {
            contentAvailabilityFlag?.setFlag(flagModel)
        } else {
            AppLogger.error(BaseCardView::class.java.simpleName, "base card contentAvailabilityFlagModel is null")
        }

        // The result is stored even when null, so a rebind with an unresolvable style clears the
        // previous one and applyBackground then does nothing.
        val style = CardStyle.load(cardStyleName, defTag, stylingManager)
        cardStyle = style
        if (style != null) {
            cardTitle1?.applyTextStyle(style.cardTitle1Style)
            cardTitle2?.applyTextStyle(style.cardTitle2Style)
        } else {
            AppLogger.error(BaseCardView::class.java.simpleName, "base card style is null")
        }

        // The listener captures this cardModel, and setting it again on rebind replaces the old
        // one, so clicks report the latest model. The keyboard is hidden before the callback runs.
        setOnClickListener {
            hideKeyboard()
            callbacks.onCardClickListener(cardModel)
        }

        // Runs after cardStyle is set and the listener is attached, so overrides can read the
        // style.
        onBound()
        setTtsDescription(cardModel.ttsModel)
    }

    /**
     * bind does not call this; the style's background takes effect only when a caller invokes it
     * after bind.
     */
    open fun applyBackground() {
        cardStyle?.background?.let { setSelectorBackground(it) }
    }

    /**
     * The keyboard is hidden only when the input method reports it is accepting text; the window
     * token targets this view's window.
     */
    open fun hideKeyboard() {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        if (imm?.isAcceptingText == true) {
            imm.hideSoftInputFromWindow(windowToken, 0)
        }
    }

    open fun onBound() {}
}
