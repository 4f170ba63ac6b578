/*
 * Shows an OttNetworkCardModel as a focusable card holding one logo image. bind loads or clears
 * that image and wires clicks, focus and TTS to the whole card.
 */
package com.dravetec.components.card.ott

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.dravetec.base.extensions.setTtsDescription
import com.dravetec.components.card.model.CardStyle
import com.dravetec.components.card.model.OttNetworkCardModel
import com.dravetec.components.databinding.ImageOnlyBinding3

/**
 * TV network card: the network's logo alone.
 */
class NetworkCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : BaseOttCardView<OttNetworkCardModel>(context, attrs, defStyle) {

    /**
     * The layout is inflated and attached at construction; bind only refills imageView.
     */
    private val binding = ImageOnlyBinding3.inflate(LayoutInflater.from(context), this, true)

    override val cardType: CardStyle.CardType = CardStyle.CardType.PROVIDER_CARD

    init {
        isFocusable = true
    }

    override fun bind(
        styleKey: String?,
        ottCardModel: OttNetworkCardModel,
        onItemClickListener: (OttNetworkCardModel) -> Unit,
        onItemFocusChangeListener: (OttNetworkCardModel, Boolean) -> Unit,
        onOptionsClickListener: (OttNetworkCardModel) -> Unit,
        shouldChangeButtonState: (OttNetworkCardModel) -> Boolean,
    ) {
        // If this card is bound again, clearing on a null image stops it from showing the logo of
        // the model bound before.
        ottCardModel.imageModel?.let { binding.imageView.bindImageModel(it) } ?: binding.imageView.clearImage()
        setOnClickListener { onItemClickListener(ottCardModel) }
        setOnFocusChangeListener { _, hasFocus -> onItemFocusChangeListener(ottCardModel, hasFocus) }
        setTtsDescription(ottCardModel.ttsModel)
    }
}
