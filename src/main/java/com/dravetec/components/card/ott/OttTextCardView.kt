/*
 * Binds a schedule item card from DetailsCardBinding. bind fills the first and second titles,
 * passes the model's details to the details component, then sets the TTS description.
 */
package com.dravetec.components.card.ott

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.dravetec.base.common.TTSModel
import com.dravetec.base.extensions.setTextOrHide
import com.dravetec.base.extensions.setTtsDescription
import com.dravetec.components.card.model.CardStyle.CardType
import com.dravetec.components.card.model.OttTextCardModel
import com.dravetec.components.databinding.DetailsCardBinding

class OttTextCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseOttCardView<OttTextCardModel>(context, attrs, defStyleAttr) {

    /**
     * A getter, so the type is produced on each read rather than stored.
     */
    override val cardType: CardType
        get() = CardType.SCHEDULE_ITEM_CARD

    private val binding = DetailsCardBinding.inflate(LayoutInflater.from(context), this, true)

    /*
     * Content Setup
     */

    private fun setupContentDescription(ttsModel: TTSModel?) {
        setTtsDescription(ttsModel)
    }

    private fun setupDetails(ottCardModel: OttTextCardModel) {
        binding.detailsComponent.run {
            // Inside run, tag is the details component's own tag. A null tag becomes the string
            // "null" through Kotlin's toString on a nullable receiver.
            setup(tag.toString(), ottCardModel.detailsModel)
        }
    }

    private fun setupTitle1(ottCardModel: OttTextCardModel) {
        // A missing title sets the empty string, so text from an earlier bind does not remain.
        binding.titleText.text = ottCardModel.cardTitle1?.text ?: ""
    }

    private fun setupTitle2(ottCardModel: OttTextCardModel) {
        binding.title2.setTextOrHide(ottCardModel.cardTitle2?.text)
    }

    override fun bind(
        key: String?,
        ottCardModel: OttTextCardModel,
        onItemClickListener: (OttTextCardModel) -> Unit,
        onItemFocusChangeListener: (OttTextCardModel, Boolean) -> Unit,
        onOptionsClickListener: (OttTextCardModel) -> Unit,
        shouldChangeButtonState: (OttTextCardModel) -> Boolean
    ) {
        setupTitle1(ottCardModel)
        setupTitle2(ottCardModel)
        setupDetails(ottCardModel)
        setupContentDescription(ottCardModel.ttsModel)
    }
}
