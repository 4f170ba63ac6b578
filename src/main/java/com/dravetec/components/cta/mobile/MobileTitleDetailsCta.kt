/*
 * Shows a call to action made of a button with a text label and a details view, with no action
 * icon or image. bind lets the base class bind, then sets the label from the model title, hiding
 * it when the title is missing or empty, and passes the model's details to the details view.
 * Unlike MobileCta, it keeps no record of which texts are shown.
 */
package com.dravetec.components.cta.mobile

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.dravetec.components.button.Button
import com.dravetec.components.cta.CallToAction
import com.dravetec.components.cta.model.CtaModel
import com.dravetec.components.databinding.ComponentsButtonBinding
import com.dravetec.components.icon.Icon
import com.dravetec.components.image.Image
import com.dravetec.components.text.model.TextModel
import com.dravetec.core.styling.model.entity.FontStyle

class MobileTitleDetailsCta @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : CallToAction(context, attrs, defStyleAttr) {

    private val binding: ComponentsButtonBinding =
        ComponentsButtonBinding.inflate(LayoutInflater.from(context), this, true)

    override val artPlaceHolderType: Int
        get() = 0

    /**
     * Null because this layout has neither an icon nor an image; ctaImage below returns null for
     * the same reason.
     */
    override val ctaActionIcon: Icon?
        get() = null

    override val ctaButton: Button
        get() = binding.button

    override val ctaImage: Image?
        get() = null

    override fun isCtaFocusable() = false

    override fun bind(
        tag: String,
        ctaModel: CtaModel,
        onCtaClickListener: (ctaModel: CtaModel) -> Unit,
    ) {
        super.bind(tag, ctaModel, onCtaClickListener)

        updateTitle()
        binding.details.apply {
            setup(this.tag.toString(), ctaModel.detailsModel)
        }
    }

    private fun updateTitle() {
        val title = ctaModel?.ctaTitle
        binding.text.apply {
            // Example: a title whose text is null or "" leaves binding.text GONE and skips
            // bindButton, so the view keeps its previous text.
            if (title == null || title.text.isNullOrEmpty()) {
                visibility = GONE
            } else {
                visibility = VISIBLE
                bindButton(title, ctaStyle?.titleStyle)
            }
        }
    }

    private fun bindButton(title: TextModel, titleStyle: FontStyle?) {
        binding.text.apply {
            text = title.text
            applyTextStyle(titleStyle)
        }
    }
}
