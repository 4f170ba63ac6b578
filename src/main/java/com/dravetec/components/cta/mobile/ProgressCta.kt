/*
 * Shows a call to action with an icon, button, image, details view and progress bar. bind lets the
 * base class bind, then sets up the progress bar from the model, and finally passes the model's
 * details to the details view.
 */
package com.dravetec.components.cta.mobile

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.dravetec.components.button.Button
import com.dravetec.components.cta.CallToAction
import com.dravetec.components.cta.model.CtaModel
import com.dravetec.components.databinding.IconDetailsProgressBinding
import com.dravetec.components.icon.Icon
import com.dravetec.components.image.Image

class ProgressCta @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : CallToAction(context, attrs, defStyleAttr) {
    private val binding: IconDetailsProgressBinding =
        IconDetailsProgressBinding.inflate(LayoutInflater.from(context), this, true)

    override val ctaActionIcon: Icon
        get() = binding.icon
    override val ctaButton: Button
        get() = binding.button
    override val ctaImage: Image
        get() = binding.image

    override fun isCtaFocusable() = false

    override val artPlaceHolderType: Int
        get() = 5

    override fun bind(
        tag: String,
        ctaModel: CtaModel,
        onCtaClickListener: (ctaModel: CtaModel) -> Unit,
    ) {
        super.bind(tag, ctaModel, onCtaClickListener)
        setupProgressBar(ctaModel)

        binding.details.apply {
            setup(this.tag.toString(), ctaModel.detailsModel)
        }
    }

    private fun setupProgressBar(ctaModel: CtaModel) {
        val model = ctaModel.progressBarModel
        // The bar is shown only for a progress model with percentile above zero; for example, a
        // percentile of 0 or a null progressBarModel sets it GONE, while 40 makes it visible and
        // binds it with the style's progress key.
        if (model != null && model.percentile > 0) {
            binding.progressBar.apply {
                visibility = VISIBLE
                bind(ctaStyle?.progressStyleKey, model)
            }
        } else {
            binding.progressBar.visibility = GONE
        }
    }
}
