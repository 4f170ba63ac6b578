/*
 * Provides the TV-layout player screen by inflating video_player_component_tve without attaching
 * it, binding it, and mapping its views onto the BaseVideoPlayerComponent properties. The end-card
 * title and subtitle are left null. During construction the close button is styled and wired to
 * closePlayer. Up-next visibility drives control behavior: on devices with the leanback feature,
 * showing up-next pins the controls and hiding it restores auto-hide. User interaction and the CC
 * control decide when up-next is shown or hidden. The skip-intro methods do nothing in this
 * variant.
 */
package com.dravetec.microapp.video_player.player.ui.tve

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentContainerView
import com.dravetec.components.button.Button
import com.dravetec.components.button.model.ButtonModel
import com.dravetec.components.icon.model.IconModel
import com.dravetec.components.list.ListComponent
import com.dravetec.components.swimlane.HorizontalSwimlane
import com.dravetec.components.text.Text
import com.dravetec.core.extensions.hasLeanbackFeature
import com.dravetec.microapp.video_player.R
import com.dravetec.microapp.video_player.databinding.VideoPlayerComponentTveBinding
import com.dravetec.microapp.video_player.model.SkipIntroModel
import com.dravetec.microapp.video_player.model.style.ControlsStyle
import com.dravetec.microapp.video_player.player.components.VideoPlayerWrapper
import com.dravetec.microapp.video_player.player.components.up_next.UpNextControls
import com.dravetec.microapp.video_player.player.ui.base.BaseVideoPlayerComponent

internal class TveVideoPlayerComponent(
    inflater: LayoutInflater, group: ViewGroup?
) : BaseVideoPlayerComponent() {

    /**
     * attachToRoot is false, so group only supplies layout params and the owner must add layout to
     * a parent itself.
     */
    override val layout: View = inflater.inflate(R.layout.video_player_component_tve, group, false)

    private val binding = VideoPlayerComponentTveBinding.bind(layout)

    override val rootView: ConstraintLayout = binding.rootContainer

    override val endCardList: ListComponent? = binding.endCardList

    override val endCardSwimlane: HorizontalSwimlane? = binding.endCardSwimlane

    override val videoPlayerWrapper: VideoPlayerWrapper = binding.videoPlayerWrapper

    override val upNextControls: UpNextControls = binding.upNextControls

    override val resumeRestartOverlay: FrameLayout = binding.resumeRestartOverlay

    override val container: FragmentContainerView = binding.container

    override val adFrame: ViewGroup? = binding.adFrame

    override val endCardSubtitle: Text? = null

    override val endCardTitle: Text? = null

    override val webView: WebView = binding.companionAdsVebView

    override val closeBtn: Button? = binding.closeButton

    /**
     * This is a getter, so each read builds a fresh model with an empty caption and the close
     * icon.
     */
    private val closeBtnModel: ButtonModel
        get() = ButtonModel(caption = "", icon = IconModel(iconName = "close"))

    /**
     * The init block runs after the property initializers declared above it, so layout, binding
     * and closeBtn are already set when setupCloseButton reads them.
     */
    init {
        setupCloseButton()
    }

    /**
     * Auto-hide is re-enabled only on leanback devices; on other devices only the base hide runs.
     */
    override fun hideUpNext() {
        super.hideUpNext()
        if (layout.context.packageManager.hasLeanbackFeature()) {
            uiActionsListener?.enableAutoHideAndHideControls()
        }
    }

    private fun setupCloseButton() {
        val closeButtonStyleTag = layout.context.getString(R.string.controls_styling_tag)
        // styleKey is null when ControlsStyle has no style for the tag, and setup then receives
        // that null.
        val styleKey = ControlsStyle.getStyleOrNull(
            closeButtonStyleTag, stylingManager
        )?.controlsButtonsStyleKey
        // The lambda reads uiActionsListener at click time, so a click does nothing if the
        // listener is null at that moment.
        closeBtn?.setup(styleKey, closeBtnModel, { uiActionsListener?.closePlayer() })
    }

    override fun showUpNext() {
        // isUpNextVisible is read after the base call, so the controls are pinned only if up-next
        // actually became visible.
        super.showUpNext()
        // isUpNextVisible is read after super.showUpNext(), so the controls are pinned only if
        // up-next became visible.
        if (isUpNextVisible() && layout.context?.packageManager?.hasLeanbackFeature() == true) {
            uiActionsListener?.disableAutoHideAndShowControls()
        }
    }

    /**
     * This override and the three skip-intro overrides below do nothing, so skip-intro calls have
     * no effect in this layout.
     */
    override fun setSkipButtonMarginBottom(marginBottom: Int) {
        // NOOP
    }

    override fun setSkipButtonVisibility(visible: Boolean) {
        // NOOP
    }

    override fun setupSkipButton(skipIntroModel: SkipIntroModel) {
        // NOOP
    }

    override fun setupSkipButtonClickLister(callback: () -> Unit) {
        // NOOP
    }

    override fun handleInteractedControlCC() {
       // Up-next is shown only when it is not already visible.
       if (!isUpNextVisible()) {
            showUpNextIfClickCC()
       }
    }

    override fun handleUserInteractedWithControls(userInteracted: Boolean?) {
        // A null value is ignored. When up-next is visible, true calls hideIfShowingCC and false
        // hides up-next, which on leanback also re-enables auto-hide. When up-next is hidden, true
        // shows it unless isUpNextButtonEnded() returns true, and false does nothing.
        userInteracted?.let { interacted ->
            if (isUpNextVisible()) {
                if (interacted) {
                    hideIfShowingCC()
                } else {
                    hideUpNext()
                }
            } else {
                if (interacted && !isUpNextButtonEnded()) {
                    showUpNextIfClickCC()
                }
            }
        }
    }

    override fun showUpNextIfClickCC() {
        // This calls the base showUpNext directly rather than this class's override, so the
        // leanback control pinning is skipped on this path.
        super.showUpNext()
    }

}
