/*
 * Shows a call to action built from an inflated icon, button, text and image layout, filling a
 * title, subtitle, description and badge from the bound CtaModel and hiding each of title,
 * description and badge when it has no text. bind first reapplies the layout's constraint set,
 * then lets the base class bind, then fills the texts in order. Three visibility flags remember
 * which of title, badge and caption have content, so setVideoAvailableToWatch can hide all three
 * and later restore just those.
 */
package com.dravetec.components.cta.mobile

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintSet
import com.dravetec.base.extensions.setTextOrHide
import com.dravetec.components.ComponentLayouts
import com.dravetec.components.button.Button
import com.dravetec.components.cta.CallToAction
import com.dravetec.components.cta.model.CtaModel
import com.dravetec.components.databinding.IconButtonTextImageBinding
import com.dravetec.components.icon.Icon
import com.dravetec.components.image.Image
import com.dravetec.components.text.Text
import com.dravetec.components.text.model.TextModel
import com.dravetec.core.styling.model.entity.FontStyle
import com.dravetec.core.utils.AppLogger

class MobileCta @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : CallToAction(context, attrs, defStyleAttr) {

    /**
     * Inflated with attachToParent true, so the layout's views are added as children of this view
     * when it is constructed.
     */
    private val binding: IconButtonTextImageBinding =
        IconButtonTextImageBinding.inflate(LayoutInflater.from(context), this, true)

    override val ctaActionIcon: Icon
        get() = binding.icon
    override val ctaButton: Button
        get() = binding.button
    override val ctaImage: Image
        get() = binding.image
    override val ctaSubTitle: Text
        get() = binding.textSubtitle

    override val artPlaceHolderType: Int
        get() = 2

    /**
     * These three flags are written by updateTitle, updateDescription and updateFlag and are true
     * only when the matching text is non-empty; setVideoAvailableToWatch reads them to decide what
     * may reappear.
     */
    private var titleVisible = false
    private var descriptionVisible = false
    private var flagVisible = false

    override fun isCtaFocusable() = false

    override fun bind(
        tag: String,
        ctaModel: CtaModel,
        onCtaClickListener: (ctaModel: CtaModel) -> Unit,
    ) {
        // Constraints are cloned from the layout resource on every bind, so the views' positions
        // are reset to that layout before content is applied.
        applyConstraints()
        super.bind(tag, ctaModel, onCtaClickListener)
        // The update calls run after super.bind and set visibility from content, so a new bind
        // shows the texts again even if setVideoAvailableToWatch(false) hid them earlier.
        updateTitle()

        ctaModel.ctaSubtitle?.let {
            bindSubtitle(it, ctaStyle?.subtitleStyle)
        } ?: run {
            // A null subtitle is only logged; textSubtitle keeps whatever text and style it had
            // from an earlier bind.
            AppLogger.error(MobileCta::class.java.simpleName, "Cta subtitle is null")
        }
        updateDescription()
        updateFlag()
    }

    override fun setVideoAvailableToWatch(available: Boolean) {
        super.setVideoAvailableToWatch(available)
        // Example: after binding a model with a title but an empty description, available true
        // shows textTitle and leaves textCaption GONE, while available false hides both; the
        // subtitle is not touched here.
        if (available) {
            binding.textTitle.visibility = visibilityFor(titleVisible)
            binding.textBadge.visibility = visibilityFor(flagVisible)
            binding.textCaption.visibility = visibilityFor(descriptionVisible)
        } else {
            binding.textTitle.visibility = GONE
            binding.textBadge.visibility = GONE
            binding.textCaption.visibility = GONE
        }
    }

    private fun updateTitle() {
        val title = ctaModel?.ctaTitle
        binding.textTitle.apply {
            // A missing title and empty text are treated alike, so a title with text "" hides the
            // view and clears titleVisible.
            if (title == null || title.text.isNullOrEmpty()) {
                visibility = GONE
                titleVisible = false
                // This return leaves updateTitle from inside apply, so bindTitle is skipped.
                return
            }
            visibility = VISIBLE
            titleVisible = true
            bindTitle(title, ctaStyle?.titleStyle)
        }
    }

    private fun updateDescription() {
        val description = ctaModel?.description
        binding.textCaption.apply {
            // The safe call makes a null description and an empty string both hide the caption.
            if (description?.text.isNullOrEmpty()) {
                visibility = GONE
                descriptionVisible = false
                return
            }
            visibility = VISIBLE
            descriptionVisible = true
            text = description?.text
            applyTextStyle(ctaStyle?.descriptionStyle)
        }
    }

    private fun updateFlag() {
        val flag = ctaModel?.flag
        binding.textBadge.apply {
            if (flag?.text.isNullOrEmpty()) {
                visibility = GONE
                flagVisible = false
                return
            }
            visibility = VISIBLE
            flagVisible = true
            text = flag?.text
            // The badge takes the style's selectorFlag through setStyle instead of a font style.
            setStyle(ctaStyle?.selectorFlag)
        }
    }

    private fun bindSubtitle(subtitle: TextModel, subtitleStyle: FontStyle?) {
        binding.textSubtitle.apply {
            setTextOrHide(subtitle.text)
            applyTextStyle(subtitleStyle)
        }
    }

    private fun bindTitle(title: TextModel, titleStyle: FontStyle?) {
        binding.textTitle.apply {
            setTextOrHide(title.text)
            applyTextStyle(titleStyle)
        }
    }

    private fun applyConstraints() {
        ConstraintSet().apply {
            // clone loads the constraints defined in the layout resource, and applyTo then sets
            // them on the root ConstraintLayout.
            clone(context, ComponentLayouts.MOBILE_CTA_LAYOUT)
            applyTo(binding.root)
        }
    }
}
