/*
 * A layout that inflates an icon together with an included flag view, and shows or hides them
 * according to a content availability state. The flag view gets a fixed background colour once, at
 * construction.
 */
package com.dravetec.components.content_availability

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.dravetec.components.R
import com.dravetec.components.content_availability.model.ContentAvailabilityFlagModel
import com.dravetec.components.databinding.IconIncludedBinding

/**
 * View that shows / hides content availability.
 */
class ContentAvailability @JvmOverloads constructor(context: Context, set: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, set, defStyleAttr) {

    /**
     * Inflating with attachToParent set to true adds the binding's views as children of this
     * layout, so they exist before init runs.
     */
    private val binding: IconIncludedBinding = IconIncludedBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        binding.included.root.setBackgroundResource(R.color.components_availability_flag_background)
    }

    /**
     * Each branch sets both visibilities, so no state from an earlier call carries over. UPGRADE
     * shows only the flag, SIGN_IN and PLAYABLE show only the icon, and NOT_AVAILABLE hides both.
     */
    fun setFlag(flagModel: ContentAvailabilityFlagModel) {
        when (flagModel.type) {
            AvailabilityState.UPGRADE -> {
                binding.included.root.visibility = VISIBLE
                binding.icon.visibility = GONE
            }
            AvailabilityState.SIGN_IN, AvailabilityState.PLAYABLE -> {
                binding.included.root.visibility = GONE
                binding.icon.visibility = VISIBLE
            }
            AvailabilityState.NOT_AVAILABLE -> {
                binding.included.root.visibility = GONE
                binding.icon.visibility = GONE
            }
        }
    }
}
