/*
 * Binds a MobileCardModel into a layout with a title label and one action button. bind stores the
 * style, model and callbacks in fields before wiring the views, because the button's click handler
 * reads them later. Clicking the card sends the model to the card-click callback unchanged.
 * Clicking the button sends it with the button's route swapped in.
 */
package com.dravetec.components.card.mobile

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.dravetec.base.extensions.setTextOrHide
import com.dravetec.base.extensions.setTtsDescription
import com.dravetec.components.button.model.ButtonModel
import com.dravetec.components.card.model.AboutCardStyle
import com.dravetec.components.card.model.MobileCardModel
import com.dravetec.components.databinding.ButtonTextBinding3
import com.dravetec.components.text.model.TextModel
import com.dravetec.core.routing.NavigationRouteModel

/**
 * Handles the Mobile Card.
 */
public class MobileCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : BaseCardView2<MobileCardModel>(context, attrs, defStyleAttr) {

    private var cardStyle: AboutCardStyle? = null
    private var callbacks: CardClickCallbacks<MobileCardModel>? = null
    private var cardModel: MobileCardModel? = null

    private val binding = ButtonTextBinding3.inflate(LayoutInflater.from(context), this)

    private fun onCardClick(callbacks: CardClickCallbacks<MobileCardModel>, model: MobileCardModel, clickedView: View?) =
        callbacks.onCardClickListener(model)

    /**
     * The button reuses the card-click callback. It puts the button's route on the model for the
     * duration of the call and then restores the previous route, so a later card click still
     * carries the card's own route. If the model has no metaData, the callback still fires but
     * with no route change.
     */
    private fun setOnAboutButtonClick(route: NavigationRouteModel?) {
        val original = cardModel?.metaData?.route
        cardModel?.metaData?.route = route
        cardModel?.let { callbacks?.onCardClickListener(it) }
        cardModel?.metaData?.route = original
    }

    private fun setupTitle(titleModel: TextModel?) {
        with(binding.label) {
            val validatedText = titleModel?.text
            setTextOrHide(validatedText)
            // The title style is applied even when the label has been hidden.
            applyTextStyle(cardStyle?.titleStyle)
        }
    }

    /**
     * With no button model the button is hidden and its earlier listener is left in place.
     */
    private fun setupAboutButton(model: ButtonModel?) {
        with(binding.button) {
            model?.let {
                visibility = VISIBLE
                setup(
                    cardStyle?.primaryButton,
                    model,
                    { setOnAboutButtonClick(model.navigationRoute) },
                )
            } ?: run { visibility = GONE }
        }
    }

    @Suppress("detekt.LongParameterList")
    override fun bind(
        pageId: String?,
        model: MobileCardModel,
        callbacks: CardClickCallbacks<MobileCardModel>,
    ) {
        // These three fields are set before the views are wired, because the title style and the
        // button click read them.
        cardStyle = AboutCardStyle.create(pageId, stylingManager)
        cardModel = model
        this.callbacks = callbacks

        setupTitle(model.cardTitle1)

        setOnClickListener { onCardClick(callbacks, model, it) }
        setupAboutButton(model.actionButton)

        setTtsDescription(model.ttsModel)
    }
}
