/*
 * Square card that shows an image, a top-left badge, and title, subtitle and caption texts from a
 * SquareCardModel. Each bind resolves a SquareCardStyle from the key, fills the views, stores the
 * model's route on the view and sets a click listener. On click the stored route is written back
 * into the model's metadata before the callback receives the model.
 */
package com.dravetec.components.card.mobile

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.dravetec.base.extensions.setTextOrHide
import com.dravetec.base.extensions.setTtsDescription
import com.dravetec.components.badge.Badge
import com.dravetec.components.badge.model.BadgeModel
import com.dravetec.components.card.model.SquareCardModel
import com.dravetec.components.card.model.SquareCardStyle
import com.dravetec.components.databinding.TextImageBadgeBinding
import com.dravetec.components.text.Text
import com.dravetec.core.routing.NavigationRouteModel
import com.dravetec.core.styling.model.entity.FontStyle

class SquareCardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    BaseCardView2<SquareCardModel>(context, attrs, defStyleAttr) {

    private val binding = TextImageBadgeBinding.inflate(LayoutInflater.from(context), this)

    private var style: SquareCardStyle? = null
    private var route: NavigationRouteModel? = null

    override fun bind(key: String?, cardModel: SquareCardModel, callbacks: CardClickCallbacks<SquareCardModel>) {
        // Kept on the view so onCardClicked can copy it back into the model's metadata. It is null
        // when the model has no metadata.
        route = cardModel.metaData?.route

        style = SquareCardStyle.create(key, stylingManager)

        setupImage(cardModel)

        setupBadge(binding.badge, cardModel.topLeftBadgeModel, style?.topLeftBadgeKey)
        setupText(binding.titleText, style?.titleStyle, cardModel.cardTitle?.text)
        setupText(binding.subtitleText, style?.subtitleStyle, cardModel.cardSubtitle?.text)
        setupText(binding.captionText, style?.bottomTitleStyle, cardModel.cardBottomTitle?.text)

        // Inside the lambda, this is the card view and it is the clicked view.
        setOnClickListener { onCardClicked(callbacks, cardModel, this, it) }

        setTtsDescription(cardModel.ttsModel)
    }

    private fun setupImage(model: SquareCardModel) {
        // With no image model, the image view is left as it is.
        model.imageModel?.let { binding.image.bindImageModel(it) }
    }

    fun setupBadge(badge: Badge, model: BadgeModel?, styleClass: String?) {
        badge.visibility = if (model != null) View.VISIBLE else View.GONE
        model?.let {
            badge.bindWithModel(styleClass, it)
        }
    }

    fun setupText(text: Text, textStyle: FontStyle?, textValue: String?) {
        // The text is set or hidden first, and the style is applied either way.
        text.setTextOrHide(textValue)
        text.applyTextStyle(textStyle)
    }

    private fun onCardClicked(callbacks: CardClickCallbacks<SquareCardModel>, cardModel: SquareCardModel, cardView: SquareCardView, view: View) {
        // The route is read from the view at click time
        cardModel.metaData?.route = cardView.route
        callbacks.onCardClickListener(cardModel)
    }
}
