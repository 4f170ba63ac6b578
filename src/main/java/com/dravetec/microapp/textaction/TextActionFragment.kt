/*
 * Shows a title, three body texts and a row of buttons, all filled from LiveData on the
 * view-model. Content updates set the texts, tint every word that matches Android's web-URL
 * pattern yellow, and apply padding and text styles from the injected styling. Button-group
 * updates rebuild the buttons inside the container, and status updates mark one button by index as
 * activated. The binding exists only between createContentView and onDestroyView, so every view
 * access goes through a null-safe call. A click sends the button's name to the view-model, and
 * focus scales the button.
 */
package com.dravetec.microapp.textaction

import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.updateMarginsRelative
import androidx.core.view.updatePaddingRelative
import com.dravetec.base.extensions.selectStyle
import com.dravetec.base.extensions.setTextOrHide
import com.dravetec.components.button.Button
import com.dravetec.components.button.model.ButtonModel
import com.dravetec.components.text.Text
import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import com.dravetec.core.message.AmcnResources
import com.dravetec.core.routing.FragmentRouter
import com.dravetec.core.styling.model.entity.Dimensions
import com.dravetec.core.styling.model.entity.Gravity
import com.dravetec.core.utils.CoreUtils
import com.dravetec.fragments.base.BaseBindingFragment
import com.dravetec.microapp.textaction.databinding.TextActionBinding
import com.dravetec.microapp.textaction.di.TextActionKoinComponent
import com.dravetec.microapp.textaction.model.ButtonModel2
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

internal class TextActionFragment : BaseBindingFragment<TextActionViewModel, TextActionStyling>(), TextActionKoinComponent {
    /**
     * Set in createContentView and cleared in onDestroyView, so any callback that runs after the
     * view is gone finds null and changes nothing.
     */
    private var binding: TextActionBinding? = null
    private val textActionStyling: TextActionStyling by inject()
    /**
     * Holds the buttons in the order they were added, so an index from nielsenStatus maps straight
     * to a position in this list.
     */
    private val buttons = mutableListOf<Button>()
    override val router: FragmentRouter by inject()

    override val remoteAppConfig: RemoteAppConfig by inject()
    override val amcnResources: AmcnResources by inject()

    /**
     * Koin creates the view-model and passes the navigation value to it as a constructor
     * parameter.
     */
    private val mainViewModel: TextActionViewModel by viewModel {
        parametersOf(navigation)
    }

    override fun subscribeToDataLoading() {
        // Uses the view's lifecycle owner, so the observer is dropped when the view is destroyed.
        mainViewModel.dataLoading.observe(getViewLifecycleOwner()) {
            if (it) showLoader() else hideLoader()
        }
    }

    override val viewModel: TextActionViewModel
        get() = mainViewModel
    override val styling: TextActionStyling
        get() = textActionStyling

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = TextActionBinding.inflate(inflater)
        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeContent()
        observeButtons()
    }

    private fun observeContent() {
        // A null value leaves the texts that are already shown unchanged.
        mainViewModel.content.observe(getViewLifecycleOwner()) { actionText ->
            actionText?.let {
                bindText(binding?.titleText, actionText.title.text)
                binding?.secondaryText?.also {
                    it.setColoredText(actionText.subhead.text, Color.YELLOW)
                    applyPrimaryPadding(it)
                }
                binding?.subtitleText?.also {
                    it.setColoredText(actionText.largeText.text, Color.YELLOW)
                    applyPrimaryPadding(it)
                }
                binding?.primaryText?.also {
                    it.setColoredText(actionText.smallText.text, Color.YELLOW)
                    applyPrimaryPadding(it)
                }
                applyTextStyles()
            }
        }
    }

    private fun applyTextStyles() {
        binding?.secondaryText?.also {
            // The view's tag is the style key; a missing tag becomes the string "null" through
            // Kotlin's nullable toString.
            it.applyTextStyle(styling.getTextStyle(it.tag.toString()))
        }
        binding?.subtitleText?.also {
            it.applyTextStyle(styling.getTextStyle(it.tag.toString()))
        }
        binding?.primaryText?.also {
            it.applyTextStyle(styling.getTextStyle(it.tag.toString()))
        }
    }

    /**
     * Null or empty text hides the view and returns without setting any text; other text sets it
     * back to VISIBLE.
     */
    private fun Text.setColoredText(
        text: String?,
        color: Int
    ) {
        // The early return skips the span and text setup, so the view keeps its old text while
        // hidden.
        if (text.isNullOrEmpty()) {
            visibility = View.GONE
            return
        }
        val spannableString = SpannableString(text)
        // Only words that look like URLs get a span; all other text keeps the view's own color.
        text.getLinkRanges().forEach {
            spannableString.setSpan(ForegroundColorSpan(color), it.first, it.second, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        visibility = View.VISIBLE
        setText(spannableString)
    }

    // Start and end offsets of the space-separated words that look like web URLs
    private fun String.getLinkRanges(): List<Pair<Int, Int>> {
        val list = mutableListOf<Pair<Int, Int>>()
        var offset = 0
        // For "go a.com", "go" starts at 0 and "a.com" starts at 3. Each word adds its length plus
        // one for the space, so the empty words from double spaces still keep the later offsets in
        // line.
        split(" ")
            .map { word ->
                val wordStart = offset
                offset += word.length + 1
                Pair(word, wordStart)
            }
            .filter {
                // find() accepts a partial match, so in "a.com," the whole word is tinted,
                // including the comma.
                Patterns.WEB_URL.matcher(it.first).find()
            }
            .forEach {
                // Each word's offset is counted while splitting, so a repeated URL word gets its
                // own range. In "a.com x a.com" the ranges are (0, 5) and (8, 13).
                val start = it.second
                val end = start + it.first.length
                list.add(Pair(start, end))
            }
        return list
    }

    private fun observeButtons() {
        mainViewModel.buttonGroups.observe(getViewLifecycleOwner()) {
            if (it != null) {
                // Removes the old buttons from their parent before rebuilding, so repeated
                // emissions don't stack duplicate buttons.
                buttons.forEach { old -> (old.parent as? ViewGroup)?.removeView(old) }
                buttons.clear()
                // Sets top and bottom first. After the buttons are added, applyHorizontalPadding
                // sets start and top. Both calls use updatePaddingRelative, so any side a call
                // leaves out keeps its current value.
                applyButtonsPadding()
                it.forEach { buttonData ->
                    val button = createButton(buttonData)
                    val params = createButtonLayoutParams()
                    buttons.add(button)
                    binding?.container?.addView(button, params)
                }
                applyHorizontalPadding()
                // The new buttons were created after the last status was applied, so the current
                // status is applied to them again here.
                mainViewModel.nielsenStatus.value?.let { selectButton(it) }
            }
        }
        // If a status arrives before any buttons exist, the list is empty and nothing is selected.
        mainViewModel.nielsenStatus.observe(getViewLifecycleOwner()) {
            selectButton(it)
        }
    }

    private fun bindText(text: Text?, value: String?) {
        text?.setTextOrHide(value)
        text?.applyTextStyle(styling.getActionStyle())
        // The title takes its padding from the title style, while the three body texts take theirs
        // from the message style.
        applySecondaryPadding(text)
        applyStartConstraint(text)
    }

    private fun applyPadding(dimensions: Dimensions, view: View?) {
        // If selectStyle returns null, the padding is left as it is. Each dp value is converted to
        // pixels and then truncated by toInt.
        dimensions.selectStyle(requireContext())?.also {
            val left = CoreUtils.dpToPx(it.startSpace.toFloat(), resources)
            val top = CoreUtils.dpToPx(it.topSpace.toFloat(), resources)
            val right = CoreUtils.dpToPx(it.endSpace.toFloat(), resources)
            val bottom = CoreUtils.dpToPx(it.bottomSpace.toFloat(), resources)
            view?.setPaddingRelative(
                left.toInt(),
                top.toInt(),
                right.toInt(),
                bottom.toInt()
            )
        }
    }

    private fun applySecondaryPadding(view: View?) {
        styling.getTitleStyle()?.run {
            applyPadding(this, view)
        }
    }

    private fun applyPrimaryPadding(view: View?) {
        styling.getMessageStyle()?.run {
            applyPadding(this, view)
        }
    }

    private fun applyHorizontalPadding() {
        styling.getButtonStyle()?.run {
            selectStyle(requireContext())?.also {
                val top = CoreUtils.dpToPx(it.topSpace.toFloat(), resources)
                // Only start and top are set here; end and bottom keep the values already on the
                // container.
                binding?.container?.updatePaddingRelative(
                    start = CoreUtils.dpToPx(it.startSpace.toFloat(), resources).toInt(),
                    top = top.toInt()
                )
            }
        }
    }

    private fun applyButtonsPadding() {
        styling.getButtonStyle()?.run {
            selectStyle(requireContext())?.also {
                val top = CoreUtils.dpToPx(it.topSpace.toFloat(), resources)
                val bottom = CoreUtils.dpToPx(it.bottomSpace.toFloat(), resources)
                binding?.container?.updatePaddingRelative(
                    top = top.toInt(),
                    bottom = bottom.toInt()
                )
            }
        }
    }

    private fun applyStartConstraint(view: View?) {
        when (styling.getConfig()) {
            Gravity.START -> {
                view?.run {
                    // Setting the width to 0 in ConstraintLayout means match constraints, so the
                    // view stretches between its start and end constraints. Assigning the params
                    // back makes the change take effect.
                    val layoutParams = this.layoutParams as ConstraintLayout.LayoutParams
                    layoutParams.width = 0
                    this.layoutParams = layoutParams
                }
            }
            else -> {
                /* Do nothing*/
            }
        }
    }

    private fun selectButton(index: Int) {
        // A negative index leaves the current activation as it is. An index past the end
        // deactivates every button. With index 1 and three buttons, only the second button is
        // activated.
        if (index > -1) {
            for ((i, button) in buttons.withIndex()) {
                button.isActivated = i == index
            }
        }
    }

    private fun createButtonLayoutParams(): LinearLayout.LayoutParams {
        val layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        styling.getButtonStyle()?.run {
            selectStyle(requireContext())?.also {
                val spaceBetweenButtons = CoreUtils.dpToPx(it.horizontalSpace.toFloat(), resources)
                // With includeEdge, each button gets the gap on its start side, the first button
                // included; without it, each gets the gap on its end side, the last button
                // included. For example, 8dp at density 2 gives 16px.
                val start = if (it.includeEdge) spaceBetweenButtons.toInt() else 0
                val end = if (it.includeEdge) 0 else spaceBetweenButtons.toInt()
                layoutParams.updateMarginsRelative(
                    start = start,
                    end = end,
                    top = layoutParams.topMargin,
                    bottom = layoutParams.bottomMargin
                )
            }
        }
        return layoutParams
    }

    private fun createButton(buttonData: ButtonModel2): Button {
        return Button(requireContext()).apply {
            // getDimension returns pixels, which are truncated here. The same horizontal value is
            // used on both sides.
            val verticalPadding = resources.getDimension(TextActionIds.secondaryId).toInt()
            val horizontalPaddingDp = resources.getDimension(TextActionIds.primaryId).toInt()
            setPadding(horizontalPaddingDp, verticalPadding, horizontalPaddingDp, verticalPadding)

            setup(
                GROUP_ID,
                ButtonModel(
                    caption = buttonData.title,
                    serverMetadata = buttonData.serverMetadata
                ),
                onButtonClick = { mainViewModel.onButtonClicked(buttonData.name) },
                onButtonFocusChange = { view: View, hasFocus: Boolean ->
                    applyFocusScale(hasFocus, view)
                }
            )
            keepInitialWidth = true
            this.isFocusableInTouchMode = true
        }
    }

    private fun applyFocusScale(hasFocus: Boolean, view: View) {
        // Scaling around the view's default center pivot makes the focused button grow by 10%
        // without shifting its position.
        val scale = if (hasFocus) FOCUS_SCALE else DEFAULT_SCALE
        view.scaleX = scale
        view.scaleY = scale
    }

    companion object {
        private const val DEFAULT_SCALE = 1.0f
        private const val FOCUS_SCALE = 1.1f
        private const val GROUP_ID = "group_button"
    }
}
