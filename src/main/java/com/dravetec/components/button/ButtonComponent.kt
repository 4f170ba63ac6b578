/*
 * Shows a caption above a download indicator and makes the whole layout act as that indicator's
 * trigger. bind stores the tag and model, resolves a DownloadButtonStyle from the tag, sets or
 * hides the caption, then configures the indicator with the style's indicator key. Taps on the
 * layout are forwarded to the indicator, and the indicator's state callbacks set the layout's
 * clickability and content description.
 */
package com.dravetec.components.button

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.dravetec.base.extensions.setTextOrHide
import com.dravetec.components.button.model.ButtonModel
import com.dravetec.components.button.model.DownloadButtonStyle
import com.dravetec.components.databinding.TextDownloadBinding
import com.dravetec.components.downloads.DownloadComponent
import com.dravetec.components.downloads.model.DownloadState
import com.dravetec.core.extensions.sendAccessibilityFocus
import com.dravetec.core.styling.StyleProvider
import com.dravetec.di.AppKoinComponent
import org.koin.core.component.inject

class ButtonComponent @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr), AppKoinComponent {

    private var buttonModel: ButtonModel? = null
    private val stylingManager: StyleProvider by inject()
    private var buttonStyle: DownloadButtonStyle? = null
    private val binding = TextDownloadBinding.inflate(LayoutInflater.from(context), this, true)

    private fun applyCaptionStyle() {
        binding.text.applyTextStyle(buttonStyle?.caption)
    }

    private fun loadStyleFromTag() {
        // A null tag leaves buttonStyle as an earlier bind left it, and no caption style is
        // applied.
        tag?.let {
            buttonStyle = DownloadButtonStyle.create(it.toString(), stylingManager)
            applyCaptionStyle()
        }
    }

    /**
     * The tag must be assigned before loadStyleFromTag reads it. The style must load before
     * updateDownloadIndicator reads downloadIndicatorKey from it.
     */
    fun bind(tag: String?, buttonModel: ButtonModel) {
        this.tag = tag
        this.buttonModel = buttonModel
        loadStyleFromTag()
        binding.text.setTextOrHide(buttonModel.caption)
        updateDownloadIndicator()
        setOnClickListener { view ->
            handleClick(this, view)
        }
    }

    private fun handleClick(
        buttonComponent: ButtonComponent,
        view: View,
    ) {
        // Clicks on the layout are replayed on the inner download view, so its own click handling
        // runs.
        buttonComponent.binding.download.callOnClick()
    }

    private fun updateDownloadIndicator() {
        buttonModel?.downloadComponent?.let {
            binding.download.setup(
                buttonStyle?.downloadIndicatorKey,
                it,
                stateListener = object : DownloadComponent.StateListener {
                    override fun onStateChanged(
                        buttonState: DownloadState,
                        stateDescription: String,
                    ) {
                        // Once the download is completed, the layout stops taking taps and
                        // accessibility focus moves to it so the new state is announced. Any other
                        // state re-enables taps.
                        if (buttonState is DownloadState.Completed) {
                            isClickable = false
                            this@ButtonComponent.sendAccessibilityFocus()
                        } else {
                            isClickable = true
                        }

                        // Update content description only if it has changed
                        if (contentDescription?.toString() != stateDescription) {
                            contentDescription = stateDescription
                        }
                    }
                },
            )
            // The inner indicator is hidden from accessibility so that only the layout, carrying
            // the state description, is read out.
            binding.download.importantForAccessibility =
                View.IMPORTANT_FOR_ACCESSIBILITY_NO
        }
    }
}
