/*
 * Base layout for a call-to-action tile. Subclasses supply the image, action icon, button and,
 * optionally, badge and subtitle views. bind stores the model, resolves a style from the tag
 * through the injected style provider, wires the image and the button to the caller's click
 * listener, and then sets which views are visible. Whether the button or the subtitle and action
 * icon pair shows depends on whether the model carries an action button. Focus handling is opt-in
 * through shouldSetupFocus, and it swaps the image between the style's normal and focused selector
 * states.
 */
package com.dravetec.components.cta

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.dravetec.base.extensions.setOutlinedBackground
import com.dravetec.components.R
import com.dravetec.components.badge.Badge
import com.dravetec.components.badge.model.BadgeModel
import com.dravetec.components.badge.model.BadgeType
import com.dravetec.components.button.Button
import com.dravetec.components.button.model.ButtonModel
import com.dravetec.components.cta.model.CtaModel
import com.dravetec.components.cta.model.CtaStyle
import com.dravetec.components.icon.Icon
import com.dravetec.components.icon.model.IconModel
import com.dravetec.components.image.Image
import com.dravetec.components.text.Text
import com.dravetec.components.text.model.TextModel
import com.dravetec.core.analytics.AnalyticsTracker
import com.dravetec.core.message.AmcnResources
import com.dravetec.core.routing.NavigationRouteModel
import com.dravetec.core.styling.StyleProvider
import com.dravetec.core.styling.model.entity.State
import com.dravetec.core.utils.AppLogger
import com.dravetec.di.AppKoinComponent
import org.koin.core.component.inject

abstract class CallToAction @JvmOverloads constructor(
    context: Context,
    set: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, set, defStyleAttr), AppKoinComponent {

    sealed class CtaKind {
        object Default : CtaKind()
        object Alternate : CtaKind()
    }

    abstract val ctaImage: Image?

    abstract val ctaActionIcon: Icon?

    open val ctaBadge: Badge?
        get() = null

    abstract val ctaButton: Button?
    abstract val artPlaceHolderType: Int

    open val ctaSubTitle: Text?
        get() = null

    /**
     * Set by bind. Before bind runs, visibility updates and the focus listener treat the tile as
     * having no action button.
     */
    var ctaModel: CtaModel? = null
    var ctaStyle: CtaStyle? = null
    var ctaBackground: Drawable? = null
    /**
     * Captured at bind time and written back into the model on each image click. This undoes any
     * route that an earlier button click stored in the model.
     */
    var ctaNavigationRoute: NavigationRouteModel? = null

    /**
     * Subclasses return true to have bind install the focus listeners.
     */
    open fun shouldSetupFocus(): Boolean = false

    /**
     * Resolved lazily through Koin on first access.
     */
    val analytics: AnalyticsTracker by inject()
    val stylingManager: StyleProvider by inject()
    private val amcnResources: AmcnResources by inject()

    abstract fun isCtaFocusable(): Boolean

    open fun bind(tag: String, ctaModel: CtaModel, onCtaClickListener: ((CtaModel) -> Unit)) {
        this.ctaModel = ctaModel
        isFocusable = isCtaFocusable()

        ctaStyle = CtaStyle.create(tag, stylingManager)
        ctaNavigationRoute = ctaModel.metaData?.route
        // The background colour is applied only when the style defines one for the normal state.
        ctaStyle?.background?.normal?.background?.run { setCtaBackgroundColor(ctaStyle?.background?.normal?.background) }

        // A click sends analytics when server metadata is present and logs otherwise. It then
        // restores the captured route before the listener is called.
        ctaImage?.setOnClickListener {
            ctaModel.serverMetadata?.let {
                analytics.clickEventsProcessing(it)
            } ?: AppLogger.info(CallToAction::class.java.simpleName, "No metadata for click event for analytics")

            ctaModel.metaData?.route = ctaNavigationRoute
            onCtaClickListener(ctaModel)
        }
        val img = ctaModel.ctaImage
        img?.let { ctaImage?.bindImageModel(it) }
        val actionIcon = ctaModel.actionIcon
        actionIcon?.let { setActionIcon(it) }
        setupButton(ctaModel, onCtaClickListener)
        setupBadgeIcon(ctaModel)
        // Called with show false, so without an action button the subtitle and action icon start
        // hidden until setVideoAvailableToWatch(true) shows them.
        updateIconButtonVisibility()
        if (shouldSetupFocus()) {
            setupFocusListeners(ctaModel.shouldShowSignInBadge)
        }
    }

    /**
     * A null colour leaves the current background unchanged.
     */
    open fun setCtaBackgroundColor(color: Int?) {
        color?.run { setBackgroundColor(color) }
    }

    private fun setActionIcon(iconModel: IconModel) {
        ctaActionIcon?.setIcon(iconModel)
    }

    private fun setupBadgeIcon(ctaModel: CtaModel) {
        // The flag is nullable, so null counts as false, and the badge is then left as it was.
        if (ctaModel.shouldShowSignInBadge == true) {
            ctaBadge?.apply {
                val containedDrawableSize = resources.getDimensionPixelSize(R.dimen.iconSize)
                // Uses the localized title from the resources provider and falls back to the
                // bundled string when that returns null.
                val textModel = TextModel(amcnResources.getTitle("sign_in") ?: context.getString(R.string.sign_in))
                val iconModel = IconModel("play_triangle", containedDrawableSize)
                val model = BadgeModel(textModel, iconModel, badgeType = BadgeType.BADGE)

                bindWithModel("button_signin_label", model)
            }
        }
    }

    fun visibilityFor(boolean: Boolean) = if (boolean) VISIBLE else GONE

    fun setupButton(ctaModel: CtaModel, onCtaClickListener: (CtaModel) -> Unit) {
        ctaButton?.apply {
            // Without an action button, a button is built from the subtitle text (or an empty
            // string) and the action icon (or the play_triangle icon).
            val btn = ctaModel.actionButton
                ?: ButtonModel(ctaModel.ctaSubtitle?.text ?: "", ctaModel.actionIcon ?: IconModel("play_triangle"))
            // The button passes its own route, which overwrites the model's route before the
            // listener receives the model.
            setup(ctaStyle?.buttonKey, btn, { route ->
                ctaModel.metaData?.route = route
                onCtaClickListener(ctaModel)
            })
        }
    }

    /**
     * With an action button, the button shows and the other two views hide whatever show is.
     * Without one, show true displays the subtitle and icon and hides the button.
     */
    open fun updateIconButtonVisibility(show: Boolean = false) {
        if (ctaModel?.actionButton != null) {
            ctaSubTitle?.visibility = GONE
            ctaActionIcon?.visibility = GONE
            ctaButton?.visibility = visibilityFor(true)
        } else {
            ctaSubTitle?.visibility = visibilityFor(show)
            ctaActionIcon?.visibility = visibilityFor(show)
            ctaButton?.visibility = GONE
        }
    }

    /**
     * Available restores focusability from the subclass, applies the visibility rules with show
     * true and hides the badge. Unavailable makes the tile unfocusable and hides the subtitle and
     * action icon.
     */
    open fun setVideoAvailableToWatch(isAvailable: Boolean) {
        if (isAvailable) {
            this.isFocusable = isCtaFocusable()
            updateIconButtonVisibility(true)
            ctaBadge?.visibility = GONE
        } else {
            ctaActionIcon?.visibility = INVISIBLE
            this.isFocusable = false
            updateIconButtonVisibility(false)
        }
    }

    /**
     * Passes focus gained by the container on to the image.
     */
    open fun requestFocusIfNeeded(hasFocus: Boolean) {
        if (hasFocus) {
            ctaImage?.requestFocus()
        }
    }

    // Opt-in, see [shouldSetupFocus]
    fun setupFocusListeners(showSignInBadge: Boolean?) {
        // If the tile already holds focus when listeners are installed, focus moves to the image
        // at once.
        if (hasFocus()) {
            ctaImage?.requestFocus()
        }

        this.onFocusChangeListener = OnFocusChangeListener { _, hasFocus ->
            requestFocusIfNeeded(hasFocus)
        }
        // The image's focus decides the selector state and which overlays appear.
        ctaImage?.onFocusChangeListener = OnFocusChangeListener { _, isHasFocus ->
            val currentState = if (isHasFocus) ctaStyle?.selector?.focused else ctaStyle?.selector?.normal
            applyStyle(currentState)

            // The action icon appears only while the image is focused and there is no action
            // button. The badge appears only while focused and when the sign-in flag was true at
            // setup.
            ctaActionIcon?.visibility = if (isHasFocus && ctaModel?.actionButton == null) VISIBLE else GONE
            ctaBadge?.visibility = if (isHasFocus && showSignInBadge == true) VISIBLE else GONE
        }
    }

    /**
     * A null state or an unknown type, for example "shadow", is only logged, and the image keeps
     * its current background.
     */
    fun applyStyle(state: State?) {
        when (state?.type) {
            "none" -> {
                // Restores whatever ctaBackground holds, including null.
                ctaImage?.background = ctaBackground
            }

            "border" -> {
                val strokeWidth = state.strokeWidth
                val strokeColor = state.strokeColor
                // A border is drawn only when both the stroke width and the colour are set.
                if (strokeWidth != null && strokeColor != null) {
                    ctaImage?.let { it.setOutlinedBackground(strokeWidth, strokeColor) }
                }
            }

            else -> {
                AppLogger.info(CallToAction::class.java.simpleName, "::applied not supported selector type ${state?.type}")
            }
        }
    }

    companion object
}
