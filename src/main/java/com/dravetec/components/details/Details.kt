/*
 * Fills six text slots and a badge from a DetailsModel. It styles them through a DetailsStyle and
 * through spacing that the StyleProvider returns for the id. The XML maxLines attribute is read
 * once at construction and limits only the third slot. setup sets the texts first and applies the
 * text styles afterward, while padding comes from a single chosen Space shared by all six slots.
 */
package com.dravetec.components.details

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import com.dravetec.base.extensions.selectStyle
import com.dravetec.components.R as componentsR
import com.dravetec.components.badge.model.BadgeModel
import com.dravetec.components.databinding.TextGridBinding
import com.dravetec.components.details.model.DetailsModel
import com.dravetec.components.details.model.DetailsStyle
import com.dravetec.core.styling.model.entity.Space
import com.dravetec.core.utils.CoreUtils
import com.dravetec.base.extensions.setTextOrHide

open class Details @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : BaseDetailsView<DetailsModel>(context, attrs, defStyleAttr) {

    private val binding: TextGridBinding = TextGridBinding.inflate(LayoutInflater.from(context), this)

    init {
        applyStyledAttributes(context, attrs)
    }

    private fun applyStyledAttributes(
        context: Context,
        attrs: AttributeSet?
    ) {
        context.obtainStyledAttributes(attrs, componentsR.styleable.Details).let {
            // Defaults to one line when the attribute is absent; recycle releases the TypedArray
            // after reading.
            binding.thirdText.maxLines = it.getInteger(componentsR.styleable.Details_maxLines, 1)
            it.recycle()
        }
    }

    private fun bindSlots(detailsStyleState: DetailsStyle) {
        binding.firstText.applyTextStyle(detailsStyleState.slot1)
        binding.secondText.applyTextStyle(detailsStyleState.slot2)
        binding.thirdText.applyTextStyle(detailsStyleState.slot3)
        binding.fourthText.applyTextStyle(detailsStyleState.slot4)
        binding.fifthText.applyTextStyle(detailsStyleState.slot5)
        binding.sixthText.applyTextStyle(detailsStyleState.slot6)
    }


    private fun applySlotStyles(id: String?) {

        // If no dimensions exist for the id, or selectStyle yields null for this context, padding
        // is left unchanged.
        stylingManager.getDimensions(id)?.run {
            this.selectStyle(context).also {
                it?.apply {
                    applyPadding(binding.firstText, this)
                    applyPadding(binding.secondText, this)
                    applyPadding(binding.thirdText, this)
                    applyPadding(binding.fourthText, this)
                    applyPadding(binding.fifthText, this)
                    applyPadding(binding.sixthText, this)
                }
            }
        }
    }

    override fun setup(
        id: String?,
        model: DetailsModel?,
        onMoreClickListener: (titleLink: String?) -> Unit,
    ) {
        // A null model changes nothing, not even the tag.
        model?.apply {

            tag = id

            val detailsStyleState: DetailsStyle? = DetailsStyle.create(id, stylingManager)

            // The badge is bound before the slots; its style id is null when DetailsStyle.create
            // returns null.
            bindBadge(this.badge, detailsStyleState?.badge)

            applySlotStyles(id)

            binding.firstText.setTextOrHide(this.slot1?.text)
            binding.secondText.setTextOrHide(this.slot2?.text)
            binding.thirdText.setTextOrHide(this.slot3?.text)
            binding.fourthText.setTextOrHide(this.slot4?.text)
            binding.fifthText.setTextOrHide(this.slot5?.text)
            binding.sixthText.setTextOrHide(this.slot6?.text)

            // Without a style state, the texts are set but no slot text style is applied.
            detailsStyleState?.let {
                bindSlots(it)
            }
        }
    }

    private fun bindBadge(badgeModel: BadgeModel?, badgeStyleId: String?) {

        badgeModel?.apply {
            binding.badge.bindWithModel(badgeStyleId, this)
        } ?: run {
            binding.badge.visibility = View.GONE
        }

    }

    private fun applyPadding(view: View, space: Space) {
        // Space values are treated as dp, converted through CoreUtils.dpToPx and truncated by
        // toInt, so a result of 10.5 px becomes 10.
        view.setPaddingRelative(
            CoreUtils.dpToPx(space.startSpace.toFloat(), resources).toInt(),
            CoreUtils.dpToPx(space.topSpace.toFloat(), resources).toInt(),
            CoreUtils.dpToPx(space.endSpace.toFloat(), resources).toInt(),
            CoreUtils.dpToPx(space.bottomSpace.toFloat(), resources).toInt()
        )
    }
}
