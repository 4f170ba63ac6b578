/*
 * Drives the overlay shown during ad playback. The view binding inflated from VideoPlayerUi holds
 * the buttons, duration bar, menu and countdown; setup styles them, wires their listeners and
 * adjusts their accessibility, and the public setters pass timing and ad-break data on to that
 * binding. Visibility changes show or hide the controls and the skip-promo button together, then
 * move focus when the controls reappear. adStarted adds a global focus listener that records which
 * child of the root holds focus, and adCompleted removes it, so callers pair them for each ad.
 */
package com.dravetec.microapp.video_player.player.controls.ad

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.annotation.AttrRes
import androidx.mediarouter.app.MediaRouteButton
import com.dravetec.components.button.Button
import com.dravetec.components.button.model.ButtonModel
import com.dravetec.components.icon.model.IconModel
import com.dravetec.core.ads.AdsPlayer
import com.dravetec.core.extensions.hasChildWithId
import com.dravetec.core.extensions.hasLeanbackFeature
import com.dravetec.core.extensions.isAccessibilityServiceEnabled
import com.dravetec.core.extensions.isFireTv
import com.dravetec.core.extensions.isKindleFire
import com.dravetec.core.extensions.sendAccessibilityFocus
import com.dravetec.core.message.AmcnResources
import com.dravetec.core.utils.ExternalViewLauncher
import com.dravetec.microapp.video_player.model.AdBreakInfo
import com.dravetec.microapp.video_player.model.ControlsProperties
import com.dravetec.microapp.video_player.model.style.ControlsStyle
import com.dravetec.microapp.video_player.player.components.DurationBar
import com.dravetec.microapp.video_player.player.components.menu.base.BaseMenuComponent
import com.dravetec.microapp.video_player.player.components.menu.base.Menu
import com.dravetec.microapp.video_player.player.components.setup
import com.dravetec.microapp.video_player.player.controls.Controls
import com.dravetec.microapp.video_player.player.controls.ControlsVisibility
import com.dravetec.microapp.video_player.player.listeners.OnMenuInteractionListener
import com.dravetec.microapp.video_player.player.ui.VideoPlayerUi
import org.koin.core.component.inject

@Suppress("TooManyFunctions")
class AdControls @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0,
) : Controls(context, attributeSet, defStyleAttr) {

    private val videoPlayerUi by inject<VideoPlayerUi>()
    /**
     * The binding is inflated during construction, which resolves the injected VideoPlayerUi at
     * once; its individual views are nullable, so each use goes through a safe call.
     */
    private val binding = videoPlayerUi.inflateAdControls(controlsRoot = this)

    private val amcnResources by inject<AmcnResources>()
    private val interactiveAdsManager by inject<AdsPlayer>()

    /**
     * Receives only skip-promo clicks; until setActionsListener is called a skip click does
     * nothing.
     */
    private var adControlsActionsListener: AdControlsActionsListener? = null

    /**
     * Stays null until focus lands on a recognised child of the root; while it is null,
     * restoreFocus does nothing.
     */
    private var lastFocusedViewId: Int? = null

    // Remembers the last focused direct child of the root view so focus can be restored later.
    private val globalFocusChangeListener =
        ViewTreeObserver.OnGlobalFocusChangeListener { _, newFocus ->
            if (newFocus != null && binding.rootView is ViewGroup) {
                val rootView = binding.rootView as ViewGroup
                // If the root does not report the newly focused id as a child, the stored id keeps
                // its previous value.
                if (rootView.hasChildWithId(newFocus.id)) {
                    lastFocusedViewId = newFocus.id
                }
            }
        }

    private val skipIntoButtonModel: ButtonModel
        get() {
            // Phones without the leanback feature get a text-only skip button, while tablets and
            // leanback devices also get the skip_intro icon. Each read builds a new model.
            return if (!ExternalViewLauncher.isTablet(context) && !context.packageManager.hasLeanbackFeature()) {
                ButtonModel(amcnResources.getTitleM15("skip"))
            } else {
                ButtonModel(amcnResources.getTitleM15("skip"), icon = IconModel("skip_intro"))
            }
        }

    override fun setStatePaused() {
        // While paused the button shows the play icon, and its spoken description names the action
        // a tap will perform.
        binding.playPauseBtn?.setIconResource(binding.playBtnModel.icon)
        binding.playPauseBtn?.contentDescription = amcnResources.getTitleM15("play")
    }

    override fun setStatePlaying() {
        binding.playPauseBtn?.setIconResource(binding.pauseBtnModel.icon)
        binding.playPauseBtn?.contentDescription = amcnResources.getTitleM15("pause")
    }

    override fun setup(tag: String, properties: ControlsProperties?) {
        // The base setup runs first because the helpers below read the inherited controlsStyle and
        // controlsProperties.
        super.setup(tag, properties)
        setupPlayPauseButton()
        setupCloseButton()
        setupMenu()
        setupDurationBar()
        applyAdCountDownStyle()
        disableAdCountdownTtsForFireTv()
        // With null properties, or with the flag off, the skip button is never configured.
        properties?.let {
            if (it.isSkipPromoEnabled) {
                setupSkipPromoButton()
            }
        }
    }

    override fun setControlsVisibility(visibility: ControlsVisibility) {
        // The old value is captured before it is overwritten, so the ALL_VISIBLE branch can tell a
        // real change from a repeated call.
        val controlsPreviousVisibility = controlsCurrentVisibility
        this.controlsCurrentVisibility = visibility

        when (visibility) {
            // Hiding is handled only through the binding; the base class is not called for this
            // state.
            ControlsVisibility.ALL_HIDDEN -> {
                binding.changeVisibility(
                    isControlsVisible = false,
                    isSkipPromoVisible = false,
                )
            }

            ControlsVisibility.ALL_VISIBLE -> {
                // A null controlsProperties counts as false, so the skip button stays hidden.
                binding.changeVisibility(
                    isControlsVisible = true,
                    isSkipPromoVisible = controlsProperties?.isSkipPromoEnabled == true,
                )
                super.setControlsVisibility(visibility)

                when {
                    // On Kindle Fire with an accessibility service running, play/pause gets both
                    // input and accessibility focus on every call, and this takes precedence over
                    // restoreFocus.
                    isKindleFire() && isAccessibilityServiceEnabled(context) -> {
                        getPlayPauseButton()?.run {
                            requestFocus()
                            sendAccessibilityFocus()
                        }
                    }

                    // Otherwise focus is restored only on a transition, for example from
                    // ALL_HIDDEN to ALL_VISIBLE. Calling ALL_VISIBLE twice in a row leaves focus
                    // where it is.
                    controlsPreviousVisibility != controlsCurrentVisibility -> {
                        restoreFocus()
                    }
                }
            }

            else -> {
                // Every other state goes only to the base class, with no change to the binding.
                super.setControlsVisibility(visibility)
            }
        }
    }

    /**
     * A null menu makes this a no-op.
     */
    override fun showMenu() {
        (binding.menu as Menu?)?.showMenu()
    }

    override fun hideMenu() {
        (binding.menu as Menu?)?.hideMenu()
    }

    override fun setMenuInteractionListener(listener: OnMenuInteractionListener?) {
        binding.durationBar?.apply {
            setMenuBtnClickListener {
                listener?.onMenuButtonClicked()
            }
            // The focus callback is registered only on leanback devices, so elsewhere
            // onMenuButtonFocused never fires from here.
            if (this@AdControls.context.packageManager.hasLeanbackFeature()) {
                setMenuBtnFocusChangeListener { _, hasFocus ->
                    listener?.onMenuButtonFocused(hasFocus)
                }
            }
        }

        (binding.menu as Menu?)?.setMenuInteractionListener(listener)
    }

    override fun setMenuVisibilityChangedListener(listener: BaseMenuComponent.OnMenuVisibilityChangedListener?) {
        (binding.menu as Menu?)?.setMenuVisibilityChangedListener(listener)
    }

    fun setCurrentTime(currentPositionMs: Long, totalDurationMs: Long) {
        binding.setCurrentTime(currentPositionMs, totalDurationMs)
    }

    fun setAdDuration(adDurationMs: Long) {
        binding.setAdDuration(adDurationMs)
    }

    fun adStarted() {
        binding.rootView.viewTreeObserver.addOnGlobalFocusChangeListener(
            globalFocusChangeListener,
        )

        // The skip-promo button takes the first focus when it is enabled. Otherwise play/pause
        // gets focus only if the ads player reports that it is not playing; with playback running
        // and skip disabled, focus is left untouched.
        if (controlsProperties?.isSkipPromoEnabled == true) {
            binding.skipBtn?.requestFocus()
        } else if (!interactiveAdsManager.isPlaying()) {
            binding.playPauseBtn?.requestFocus()
        }
    }

    fun adCompleted() {
        binding.rootView.viewTreeObserver.removeOnGlobalFocusChangeListener(
            globalFocusChangeListener,
        )
    }

    /**
     * This calls the base setControlsVisibility directly, skipping this class's override. The
     * binding's visibility and the focus restore are therefore not applied, and
     * controlsCurrentVisibility is not updated here.
     */
    override fun onControlsSwitched() {
        super.onControlsSwitched()
        super.setControlsVisibility(ControlsVisibility.ALL_HIDDEN)
    }

    fun setAdInfo(adBreakInfo: AdBreakInfo) {
        binding.setAdInfo(adBreakInfo = adBreakInfo)
    }

    fun setAdBreakDuration(adBreakDurationMs: Long) {
        binding.setAdBreakDuration(adBreakDurationMs)
    }

    fun setAdCountDownProgress(countDownProgressMs: Long) {
        binding.setCountdownProgress(countDownProgressMs)
    }

    override fun getCastingButton(): MediaRouteButton? = binding.chromeCastView

    override fun getPlayPauseButton(): Button? = binding.playPauseBtn

    /**
     * Returns 0 when there is no duration bar.
     */
    override fun getDurationBarHeight(): Int = binding.durationBar?.height ?: 0

    override fun setCaptionsState(isActive: Boolean) {
        binding.durationBar?.setCaptionsState(isActive)
    }

    override fun isAbleToHide(): Boolean = binding.canHideAdControls()

    /**
     * Returns false when the menu is null.
     */
    override fun isMenuVisible(): Boolean = (binding.menu as Menu?)?.isMenuVisible() == true

    override fun isMenuFocused(): Boolean = (binding.menu as Menu?)?.isMenuFocused() == true

    override fun setMenuBtnVisible(isVisible: Boolean) {
        binding.durationBar?.setMenuBtnVisible(isVisible)
    }

    fun setActionsListener(listener: AdControlsActionsListener) {
        this.adControlsActionsListener = listener
    }

    private fun setupPlayPauseButton() {
        // The button starts with the pause model, and setStatePaused and setStatePlaying swap its
        // icon later. It uses the ad-specific style key, not the controls key that the close
        // button uses.
        binding.playPauseBtn?.setup(
            styleKey = controlsStyle?.adControlsButtonsKey,
            model = binding.pauseBtnModel,
            listener = {
                controlsActionsListener?.onPlayPauseBtnClicked()
            },
        )
    }

    private fun setupSkipPromoButton() {
        val skipModel = skipIntoButtonModel
        binding.skipBtn?.apply {
            setup(
                styleKey = controlsStyle?.skipPromoButtonKey,
                model = skipModel,
                {
                    adControlsActionsListener?.onSkipPromoClicked()
                },
            )

            // The description uses the model's TTS speech text and falls back to the skip_promo
            // title when that text is absent.
            contentDescription = skipModel.ttsModel?.speechText ?: amcnResources.getTitleM15("skip_promo")
        }

        // On leanback devices, setting up the button also gives it focus.
        if (context.packageManager.hasLeanbackFeature()) {
            binding.skipBtn?.requestFocus()
        }
    }

    /**
     * Returns false when the skip button is missing, hidden or not focused.
     */
    fun isSkipPromoVisibleAndFocused(): Boolean =
        binding.skipBtn?.run {
            visibility == View.VISIBLE && isFocused
        } ?: false

    interface AdControlsActionsListener {
        fun onSkipPromoClicked()
    }

    private fun setupCloseButton() {
        val closeButtonStyleKey = controlsStyle?.controlsButtonsStyleKey
        binding.closeBtn?.setup(
            styleKey = closeButtonStyleKey,
            model = binding.closeBtnModel,
            listener = {
                controlsActionsListener?.onCloseBtnClicked()
            },
        )
        binding.closeBtn?.contentDescription = amcnResources.getTitleM15("close")
    }

    private fun setupDurationBar() {
        binding.durationBar?.let {
            it.setup(controlsStyle)
            it.enableAdMode()
            // Ads cannot be scrubbed, so seeking is turned off once ad mode is enabled.
            it.disableSeeking()

            // This matches the Kindle Fire accessibility path in setControlsVisibility, where
            // play/pause takes focus instead of the bar.
            if (isKindleFire() && isAccessibilityServiceEnabled(context)) {
                it.setImportantToAccessibilityNo()
            }
        }
    }

    private fun setupMenu() {
        (binding.menu as Menu?)?.setup(controlsStyle)
    }

    private fun applyAdCountDownStyle() {
        // Without a style, the countdown keeps its default styling.
        binding.applyAdCountDownStyle(controlsStyle ?: return)
    }

    private fun disableAdCountdownTtsForFireTv() {
        val packageManager = context.packageManager
        if (packageManager.isFireTv()) {
            // On Fire TV the countdown is removed from accessibility, so its ticking value is not
            // read aloud.
            binding.adCountdown?.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
        }
    }

    private fun restoreFocus() {
        // Direct children are scanned in order and the first with a matching id is focused. For
        // example, if the stored id belongs to the child at index 2, the loop stops there. If no
        // child matches, focus stays where it is.
        lastFocusedViewId?.takeIf {
            binding.rootView is ViewGroup
        }?.run {
            with(binding.rootView as ViewGroup) {
                for (index in 0..<childCount) {
                    val childView = getChildAt(index)
                    if (childView.id == this@run) {
                        childView.requestFocus()
                        break
                    }
                }
            }
        }
    }
}
