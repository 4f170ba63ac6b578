/*
 * Shows one caption in two text views: a primary one and a secondary one inside a colored layout.
 * A circular reveal grows that layout on focus and shrinks it when focus is lost. bind fills both
 * texts, applies a ButtonStyle resolved from the component key and wires the click and focus
 * listeners. A click hands the model's navigation route, possibly null, to the caller's callback.
 */
package com.dravetec.components.button

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewAnimationUtils
import androidx.constraintlayout.widget.ConstraintLayout
import com.dravetec.components.button.model.ButtonModel
import com.dravetec.components.button.model.ButtonStyle
import com.dravetec.components.databinding.ComponentsLayoutBinding
import com.dravetec.core.routing.NavigationRouteModel
import com.dravetec.core.styling.StyleProvider
import com.dravetec.di.AppKoinComponent
import kotlin.math.hypot
import org.koin.core.component.inject

class CircleRevealButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr), AppKoinComponent {

    private val stylingManager: StyleProvider by inject()
    private val binding = ComponentsLayoutBinding.inflate(LayoutInflater.from(context), this, true)

    private fun setCollapsedText(text: String) {
        binding.primaryText.text = text
    }
    private fun setExpandedText(text: String) {
        binding.secondaryText.text = text
    }

    fun applyStyle(styleInfo: ButtonStyle) {
        binding.primaryText.applyTextStyle(styleInfo.caption)
        binding.secondaryText.applyTextStyle(styleInfo.caption)

        // Without a focused selector state, the secondary text falls back to black on a white
        // layout.
        binding.secondaryText.setTextColor(styleInfo.selector?.focused?.iconColor ?: Color.BLACK)
        binding.secondaryLayout.setBackgroundColor(styleInfo.selector?.focused?.background ?: Color.WHITE)
    }

    fun bind(
        componentKey: String?,
        model: ButtonModel?,
        onButtonClick: (NavigationRouteModel?) -> Unit,
    ) {
        // A null model or caption gives both views an empty string.
        val text = model?.caption ?: ""
        setExpandedText(text)
        setCollapsedText(text)

        // Styling is skipped when the key is null or no style resolves for it, so the views keep
        // whatever styling they already have.
        componentKey?.let {
            ButtonStyle.create(it, stylingManager)?.let {
                applyStyle(it)
            }
        }
        setOnClickListener {
            handleButtonClick(onButtonClick, model, it)
        }

        // The listener is set on this view, so v is the button itself. Losing focus collapses the
        // layout and gaining focus expands it.
        setOnFocusChangeListener { v, hasFocus ->
            handleFocusChange(this, v, hasFocus)
        }
    }

    private fun handleButtonClick(
        onButtonClick: (NavigationRouteModel?) -> Unit,
        model: ButtonModel?,
        view: View,
    ) {
        onButtonClick(model?.navigationRoute)
    }

    private fun handleFocusChange(
        circleButton: CircleRevealButton,
        v: View,
        hasFocus: Boolean,
    ) {
        val container =
            circleButton.binding.secondaryLayout
        circleButton.animateReveal(
            container,
            v,
            !hasFocus,
        )
    }

    fun animateReveal(expandedContainer: View, collapsedView: View, collapse: Boolean) {
        val startRadius = 0
        // The centre sits at one eighth of the width and halfway down. The radius hypot(width,
        // height/2) reaches past the farthest corner. For example, 400x100 gives centre (50, 50)
        // and a radius of about 403, while the farthest corner is about 354 away.
        val cx = (expandedContainer.width) / 8
        val cy = expandedContainer.height / 2
        val radius = hypot(expandedContainer.width.toDouble(), cy.toDouble()).toFloat()

        val anim = if (collapse) {
            ViewAnimationUtils.createCircularReveal(expandedContainer, cx, cy, radius, 0f).apply {
                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationCancel(animation)
                        // After shrinking, INVISIBLE hides the container but keeps its layout
                        // space, and then the view passed as collapsedView is shown.
                        expandedContainer.visibility = View.INVISIBLE
                        collapsedView.visibility = View.VISIBLE
                    }
                })
            }
        } else {
            ViewAnimationUtils.createCircularReveal(expandedContainer, cx, cy, startRadius.toFloat(), radius).apply {
                // The container is made visible before start so that the growing reveal is drawn
                // from radius zero.
                expandedContainer.visibility = View.VISIBLE
            }
        }

        anim.start()
    }
}
