/*
 * Inflates a two-button layout into the base action view, using its primary button as the action
 * button and its secondary button as the close button.
 */
package com.dravetec.components.action

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import com.dravetec.components.button.Button
import com.dravetec.components.databinding.ButtonPairBinding

class OnboardingAction @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseActionView(context, attrs, defStyleAttr) {

    /**
     * Inflating with this view as parent attaches the buttons at construction, so both overrides
     * can be read at once.
     */
    private val binding: ButtonPairBinding = ButtonPairBinding.inflate(LayoutInflater.from(context), this)

    override val actionButton: Button
        get() = binding.primaryButton

    override val closeButton: Button
        get() = binding.secondaryButton
}
