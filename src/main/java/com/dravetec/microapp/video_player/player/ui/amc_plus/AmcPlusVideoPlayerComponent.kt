/*
 * Builds the AMC Plus player screen from one inflated layout and passes its views to
 * BaseVideoPlayerComponent by overriding its view properties, so the shared logic drives these
 * exact views. It also sets up a close button that asks the actions listener to close the player,
 * and shows or hides that button together with the up-next panel. Skip-intro calls are forwarded
 * to the player wrapper view. Caption-related hooks are overridden as no-ops.
 */
package com.dravetec.microapp.video_player.player.ui.amc_plus

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.core.view.isVisible
import com.dravetec.components.button.Button
import com.dravetec.components.button.model.ButtonModel
import com.dravetec.components.icon.model.IconModel
import com.dravetec.core.message.AmcnResources
import com.dravetec.microapp.video_player.R
import com.dravetec.microapp.video_player.databinding.VideoPlayerComponentAmcplusBinding
import com.dravetec.microapp.video_player.model.SkipIntroModel
import com.dravetec.microapp.video_player.model.style.ControlsStyle
import com.dravetec.microapp.video_player.player.ui.base.BaseVideoPlayerComponent
import org.koin.core.component.inject

open class AmcPlusVideoPlayerComponent(
    inflater: LayoutInflater,
    parent: ViewGroup?,
) : BaseVideoPlayerComponent() {
    /**
     * Inflated without attaching to parent, so the caller decides where the returned layout view
     * is added.
     */
    override val layout: View = inflater.inflate(R.layout.video_player_component_amcplus, parent, false)
    /**
     * Every view override below reads from this binding, so it must be initialised before them and
     * before the init block.
     */
    private val binding = VideoPlayerComponentAmcplusBinding.bind(layout)
    /**
     * Resolved through Koin on first access rather than at construction.
     */
    private val amcnResources: AmcnResources by inject()

    override val rootView = binding.rootContainer
    override val endCardList = binding.endCardList
    override val endCardSwimlane = binding.endCardSwimlane
    override val endCardTitle = binding.endCardTitle
    override val endCardSubtitle = binding.endCardSubtitle
    override val videoPlayerWrapper = binding.videoPlayerWrapper
    override val upNextControls = binding.upNextControls
    override val resumeRestartOverlay = binding.resumeRestartOverlay
    override val container = binding.container
    /**
     * Typed nullable to match the base contract, which treats the web view, ad frame and close
     * button as optional.
     */
    override val webView: WebView? = binding.companionAdsVebView
    override val adFrame: ViewGroup? = binding.adFrame
    override val closeBtn: Button? = binding.closeButton

    /**
     * Builds a new model on each call, with a back_arrow icon.
     */
    private fun getCloseBtnModel() = ButtonModel(caption = "", icon = IconModel("back_arrow"))

    /**
     * Placed after the property initialisers because setupCloseButton reads layout and closeBtn,
     * which would still be unset if this block ran earlier.
     */
    init {
        setupCloseButton()
    }

    private fun setupCloseButton() {
        // The style lookup may return null, in which case a null style key is passed to the button
        // setup.
        val stylingTag = layout.context.getString(R.string.controls_styling_tag)
        val baseStyle = ControlsStyle.getStyleOrNull(stylingTag, stylingManager)
        val buttonStyleKey = baseStyle?.controlsButtonsStyleKey

        // The click reads uiActionsListener at click time, so before setActionsListener or after
        // release it does nothing.
        closeBtn?.setup(buttonStyleKey, getCloseBtnModel(), {
            uiActionsListener?.closePlayer()
        })

        // Sets the accessibility description from the "back" entry in amcnResources.
        closeBtn?.contentDescription = amcnResources.getTitleM15("back")
    }

    /**
     * Shows the close button with the up-next panel, then lets the base show the panel only if it
     * is not already visible.
     */
    override fun showUpNext() {
        closeBtn?.isVisible = true
        super.showUpNext()
    }

    override fun hideUpNext() {
        closeBtn?.isVisible = false
        super.hideUpNext()
    }

    /**
     * Overrides the base version without a null fallback, since here upNextControls comes straight
     * from the binding.
     */
    override fun isUpNextButtonEnded(): Boolean =
        upNextControls.isEndedTimerUpNext()

    /**
     * The skip-button methods below delegate to the same wrapper that is exposed as
     * videoPlayerWrapper.
     */
    override fun setSkipButtonMarginBottom(marginBottom: Int) {
        binding.videoPlayerWrapper.setSkipButtonMarginBottom(marginBottom)
    }

    override fun setSkipButtonVisibility(isVisible: Boolean) {
        binding.videoPlayerWrapper.setSkipButtonVisibility(isVisible)
    }

    override fun setupSkipButton(skipIntroModel: SkipIntroModel) {
        binding.videoPlayerWrapper.setupSkipButton(skipIntroModel)
    }

    override fun setupSkipButtonClickLister(onSkipIntroModelProvider: () -> Unit) {
        binding.videoPlayerWrapper.setupSkipButtonClickLister(onSkipIntroModelProvider)
    }

    override fun handleInteractedControlCC() {
        // No-op for AMC Plus
    }

    override fun showUpNextIfClickCC() {
        // No-op for AMC Plus
    }

    override fun handleUserInteractedWithControls(isUserInteracted: Boolean?) {
        // No-op for AMC Plus
    }

    companion object {
        const val ANIMATION_DURATION_MILLIS = 200L
    }
}
