package com.dravetec.components.card.mobile

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.dravetec.base.extensions.setTextOrHide
import com.dravetec.base.extensions.setTtsDescription
import com.dravetec.components.card.model.CreditCardStyle
import com.dravetec.components.card.model.MobileCardModel
import com.dravetec.components.databinding.ComponentsSubheadingsBinding
import com.dravetec.components.subheadings.model.SubheadingsModel
import com.dravetec.components.text.model.TextModel
import com.dravetec.components.text.model.TextTransform
import com.dravetec.components.text.utils.TextViewHelper
import com.dravetec.core.routing.NavigationRouteModel

/**
 * Mobile card view.
 */
internal class MobileCardView2 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    BaseCardView2<MobileCardModel>(context, attrs, defStyleAttr) {

    /**
     * This two-argument inflate adds the layout's views directly to this card.
     */
    internal val binding = ComponentsSubheadingsBinding.inflate(LayoutInflater.from(context), this)
    private var style: CreditCardStyle? = null

    override fun bind(styleKey: String?, cardModel: MobileCardModel, callbacks: CardClickCallbacks<MobileCardModel>) {
        this.style = CreditCardStyle.Factory.create(styleKey, stylingManager)
        setupCardTitle1(cardModel.cardTitle1)
        setupSubheadings(cardModel.subheadings)
        // A click on the whole card reports the model with its own metadata route unchanged.
        setOnClickListener { callbacks.onCardClickListener(cardModel) }
        setupButton(cardModel, callbacks)
        setTtsDescription(cardModel.ttsModel)
    }

    private fun setupButton(cardModel: MobileCardModel, callbacks: CardClickCallbacks<MobileCardModel>) {
        // The button is shown and set up only when the model has an action button; otherwise it is hidden.
        val buttonModel = cardModel.actionButton ?: run {
            binding.button.visibility = View.GONE
            return
        }
        binding.button.apply {
            visibility = View.VISIBLE
            setup(style?.primaryButton, buttonModel, {
                performRouteClick(cardModel, buttonModel.navigationRoute, callbacks)
            })
        }
    }

    /**
     * Sets [route] on the model's metadata while propagating the click to [callbacks],
     * then restores the previous route.
     * @param model data
     * @param route navigation route set for the duration of the click
     * @param callbacks to propagate the click
     */
    private fun performRouteClick(model: MobileCardModel, route: NavigationRouteModel?, callbacks: CardClickCallbacks<MobileCardModel>) {
        // The button's route is swapped in only while the callback runs. Listeners must read it
        // synchronously, because the previous route is restored on return. With null metadata, the
        // callback receives the model untouched.
        val currentRoute = model.metaData?.route
        model.metaData?.route = route
        callbacks.onCardClickListener(model)
        model.metaData?.route = currentRoute
    }

    private fun setupCardTitle1(textModel: TextModel?) {
        binding.text.apply {
            setTextOrHide(textModel?.text)
            // The title is always uppercased, whatever the style says.
            TextViewHelper.applyTextTransform(this, TextTransform.Uppercase)
            applyTextStyle(style?.title)
        }
    }

    private fun setupSubheadings(subheadings: SubheadingsModel?) {
        binding.subheadings.bind(subheadings, style?.badgeSubhead, style?.textSubhead, style?.badgeCount)
    }
}
