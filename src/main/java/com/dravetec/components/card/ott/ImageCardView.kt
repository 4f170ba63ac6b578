/*
 * Shows an OttImageCardModel as a focusable card. It has an image, three badges, a details view
 * and a progress bar, all styled from ImageOttStyle loaded by the swimlane's key. bindBadge binds
 * each badge with its own style key. Clicks on the card and focus changes go to the listeners,
 * while the details view's options action goes to onOptionsClickListener.
 */
package com.dravetec.components.card.ott

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.core.view.isVisible
import com.dravetec.base.extensions.setSelectorBackground
import com.dravetec.base.extensions.setTtsDescription
import com.dravetec.components.badge.Badge
import com.dravetec.components.badge.model.BadgeModel
import com.dravetec.components.card.model.CardStyle
import com.dravetec.components.card.model.ImageOttStyle
import com.dravetec.components.card.model.OttImageCardModel
import com.dravetec.components.databinding.LinearLayoutCompatCardBinding

/**
 * TV image card: the image with its three corner badges, the progress of what was watched and the
 * details below it.
 */
class ImageCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : BaseOttCardView<OttImageCardModel>(context, attrs, defStyle) {

    private val binding = LinearLayoutCompatCardBinding.inflate(LayoutInflater.from(context), this)

    override val cardType: CardStyle.CardType = CardStyle.CardType.IMAGE_CARD

    init {
        isFocusable = true
    }

    override fun bind(
        styleKey: String?,
        ottCardModel: OttImageCardModel,
        onItemClickListener: (OttImageCardModel) -> Unit,
        onItemFocusChangeListener: (OttImageCardModel, Boolean) -> Unit,
        onOptionsClickListener: (OttImageCardModel) -> Unit,
        shouldChangeButtonState: (OttImageCardModel) -> Boolean,
    ) {
        val style = ImageOttStyle.create(styleKey, stylingManager)
        style?.cardSelectorStyle?.let { setSelectorBackground(it) }
        ottCardModel.image?.let { binding.image.bindImageModel(it) }
        bindBadge(binding.badge, ottCardModel.topLeftBadge, style?.topLeftBadgeDefault)
        bindBadge(binding.secondBadge, ottCardModel.bottomLeftBadgeModel, style?.bottomLeftBadge)
        bindBadge(binding.thirdBadge, ottCardModel.bottomRightBadgeModel, style?.bottomRightBadge)
        binding.cardDetails.isVisible = ottCardModel.imageCardDetails != null
        // setup is called even when the details are null, in which case the view has just been
        // hidden.
        binding.cardDetails.setup(null, ottCardModel.imageCardDetails) { onOptionsClickListener(ottCardModel) }
        val progress = ottCardModel.progressBar
        // A null visibility flag counts as visible. With a progress model present, a null flag
        // shows the bar and a false flag hides it; without a model the bar is always hidden.
        binding.progressBar.isVisible = progress != null && ottCardModel.progressBarVisible != false
        progress?.let { binding.progressBar.bind(style?.progressStyleKey, it) }
        setOnClickListener { onItemClickListener(ottCardModel) }
        setOnFocusChangeListener { _, hasFocus -> onItemFocusChangeListener(ottCardModel, hasFocus) }
        setTtsDescription(ottCardModel.ttsModel)
    }

    /**
     * A null model hides the badge and skips binding. Otherwise the style key falls back to
     * "badge".
     */
    private fun bindBadge(badge: Badge, badgeModel: BadgeModel?, styleKey: String?) {
        badge.isVisible = badgeModel != null
        badgeModel?.let { badge.bindWithModel(styleKey ?: "badge", it) }
    }
}
