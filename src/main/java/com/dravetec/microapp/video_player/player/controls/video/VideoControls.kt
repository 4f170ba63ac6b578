/*
 * Binds the player's control views, which the injected VideoPlayerUi inflates, and forwards player
 * state from the Controls base class to them. Time and duration go to the duration bar, play/pause
 * state goes to the main and TV action buttons, and menu calls go to the menu view. It keeps
 * isPlaying, currentPosition and videoDuration so that spoken descriptions can be built on demand.
 * The click handlers that report to controlsActionsListener are wired only in setup. A
 * TextToSpeech engine is created on attach when an accessibility service is enabled, and stopped
 * on detach.
 */
package com.dravetec.microapp.video_player.player.controls.video

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.speech.tts.TextToSpeech
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityNodeInfo
import androidx.mediarouter.app.MediaRouteButton
import com.dravetec.components.button.Button
import com.dravetec.components.button.model.ButtonStyle
import com.dravetec.components.icon.model.IconModel
import com.dravetec.core.extensions.hasLeanbackFeature
import com.dravetec.core.extensions.isAccessibilityServiceEnabled
import com.dravetec.core.extensions.isFireTv
import com.dravetec.core.message.AmcnResources
import com.dravetec.microapp.video_player.R
import com.dravetec.microapp.video_player.model.ControlsProperties
import com.dravetec.microapp.video_player.model.VideoData
import com.dravetec.microapp.video_player.player.FormattingUtils
import com.dravetec.microapp.video_player.player.components.menu.base.BaseMenuComponent
import com.dravetec.microapp.video_player.player.components.menu.base.Menu
import com.dravetec.microapp.video_player.player.components.setup
import com.dravetec.microapp.video_player.player.controls.Controls
import com.dravetec.microapp.video_player.player.controls.ControlsVisibility
import com.dravetec.microapp.video_player.player.listeners.OnMenuInteractionListener
import com.dravetec.microapp.video_player.player.listeners.SeekBarProgressListener
import com.dravetec.microapp.video_player.player.ui.VideoPlayerUi
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class VideoControls @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    Controls(context, attrs, defStyleAttr), KoinComponent {

    /**
     * Created only in onAttachedToWindow while an accessibility service is enabled, and set back
     * to null if engine start-up reports ERROR. Every use goes through ?. so it does nothing when
     * the engine is absent.
     */
    var tts: TextToSpeech? = null
    private val videoPlayerUi: VideoPlayerUi by inject()
    private val amcnResources: AmcnResources by inject()
    /**
     * Inflated while the view is being constructed, so Koin must already be able to resolve
     * VideoPlayerUi by then. Each child view on the binding is nullable, and every call below
     * tolerates a missing child.
     */
    private val binding: VideoPlayerUi.VideoControls = videoPlayerUi.inflateVideoControls(this)
    /**
     * Mirrors the last setStatePlaying or setStatePaused call and is read only to pick the spoken
     * "pause" or "play" wording.
     */
    private var isPlaying: Boolean = false
    /**
     * Kept in step with the duration bar by setCurrentTime and read when building the spoken
     * description.
     */
    private var currentPosition: Long = 0L
    /**
     * Stored by setDuration and used to compute the remaining time in the spoken description.
     */
    private var videoDuration: Long = 0L
    /**
     * Joins the action word, "at", the current time, and then the remaining time followed by
     * "remaining". For example, with isPlaying true, position 90000 and duration 600000, it reads
     * the pause title at the formatted 90000, then the formatted 510000 and "remaining".
     */
    fun getPlayPauseContentDescriptionMessage(): String {
        val currentTime = FormattingUtils.formatTimestampToVoiceOverDescription(currentPosition, amcnResources)
        val remainingTime =
            FormattingUtils.formatTimestampToVoiceOverDescription(videoDuration - currentPosition, amcnResources)
        return if (isPlaying) {
            amcnResources.getTitleM15("pause")
        } else {
            amcnResources.getTitleM15("play")
        } + " " + amcnResources.getTitleM15("at") + " " + currentTime + ". " + remainingTime + " " +
            amcnResources.getTitleM15("remaining")
    }

    override fun getCastingButton(): MediaRouteButton? = binding.chromeCastView

    override fun getDurationBarHeight(): Int {
        // A missing duration bar yields 0, so callers always get a number.
        return binding.durationBar?.height ?: 0
    }
    /**
     * Casting a null menu to Menu? gives null, so the height is null when there is no menu.
     */
    override fun getMenuHeight(): Int? = (binding.menu as Menu?)?.getMenuHeight()
    /**
     * Leanback devices use the single TV action button as play/pause and other devices use the one
     * inside the main controls. menuHidden relies on this choice when it returns focus.
     */
    override fun getPlayPauseButton(): Button? = if (context.packageManager.hasLeanbackFeature()) {
        binding.tvActionView
    } else {
        binding.mainControls?.playPauseView
    }

    override fun hideMenu() {
        (binding.menu as Menu?)?.hideMenu()
    }

    override fun isMenuButtonFocused(): Boolean {
        // Comparing with true turns a missing duration bar into false.
        return binding.durationBar?.isMenuButtonFocused() == true
    }

    override fun isMenuFocused(): Boolean {
        return (binding.menu as Menu?)?.isMenuFocused() == true
    }

    override fun isMenuVisible(): Boolean {
        return (binding.menu as Menu?)?.isMenuVisible() == true
    }

    /**
     * On leanback the menu icon is reset to its closed state. Focus then goes back to whichever
     * play/pause button the device uses.
     */
    override fun menuHidden() {
        if (context.packageManager.hasLeanbackFeature()) {
            binding.setMenuIcon(false)
        }
        getPlayPauseButton()?.requestFocus()
    }

    /**
     * Leanback devices only refresh the menu button icon, without recolouring it. Other devices
     * move focus straight into the menu.
     */
    override fun menuShown() {
        if (context.packageManager.hasLeanbackFeature()) {
            updateMenuButtonState(false)
        } else {
            binding.menu?.requestFocus()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The engine is created only when an accessibility service is on; otherwise tts stays null
        // and every speak call below is skipped.
        if (isAccessibilityServiceEnabled(context)) {
            if (context.packageManager.isFireTv()) {
                // When isFireTv() reports true, a specific engine package is requested; elsewhere
                // the default engine is used. Both listeners clear tts on an init error.
                tts = TextToSpeech(context, { status ->
                    if (status == TextToSpeech.ERROR) {
                        tts = null
                    }
                }, "com.svox.pico")
            } else {
                tts = TextToSpeech(context, { status ->
                    if (status == TextToSpeech.ERROR) {
                        tts = null
                    }
                })
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops any speech in progress before the engine's resources are released by shutdown.
        tts?.stop()
        tts?.shutdown()
    }

    override fun removeAdMarker(adBreakTime: Float) {
        binding.durationBar?.removeAdMarker(adBreakTime)
    }

    override fun setAdMarkers(adMarkers: List<Float>) {
        binding.durationBar?.setAdMarkers(adMarkers)
    }

    override fun setCaptionsState(enabled: Boolean) {
        binding.durationBar?.setCaptionsState(enabled)
    }

    override fun setControlsVisibility(visibility: ControlsVisibility) {
        // ALL_HIDDEN only closes the menu here. ONLY_MENU hides every other child.
        // MAIN_AND_META_HIDDEN makes this view visible but hides the main controls, metadata and
        // menu, leaving the duration bar and close button unchanged. ALL_VISIBLE shows the
        // children but does not touch the menu.
        when (visibility) {
            ControlsVisibility.ALL_HIDDEN -> hideMenu()
            ControlsVisibility.ONLY_MENU -> {
                binding.mainControls?.rootView?.visibility = GONE
                binding.metaData?.rootView?.visibility = GONE
                binding.durationBar?.visibility = GONE
                binding.closeBtn?.visibility = GONE
            }
            ControlsVisibility.MAIN_AND_META_HIDDEN -> {
                this.visibility = VISIBLE
                binding.mainControls?.rootView?.visibility = GONE
                binding.metaData?.rootView?.visibility = GONE
                hideMenu()
            }
            ControlsVisibility.ALL_VISIBLE -> {
                binding.mainControls?.rootView?.visibility = VISIBLE
                binding.metaData?.rootView?.visibility = VISIBLE
                binding.durationBar?.visibility = VISIBLE
                binding.closeBtn?.visibility = VISIBLE
            }
            else -> {
                // nop
            }
        }

        // Runs after every branch, including the empty else, so the base class sees each requested
        // visibility.
        super.setControlsVisibility(visibility)
    }

    override fun setCurrentTime(currentPos: Long, formatted: Boolean) {
        // Stored before updating the bar so the next spoken description uses this position.
        currentPosition = currentPos
        binding.durationBar?.update(currentPos, formatted)
    }

    override fun setDuration(duration: Long) {
        videoDuration = duration
        binding.durationBar?.setDuration(duration)
    }

    override fun setMenuBtnVisible(visible: Boolean) {
        binding.durationBar?.setMenuBtnVisible(visible)
    }

    override fun setMenuInteractionListener(listener: OnMenuInteractionListener?) {
        binding.durationBar?.setMenuBtnClickListener {
            listener?.onMenuButtonClicked(true)
        }

        if (context.packageManager.hasLeanbackFeature()) {
            binding.durationBar?.setMenuBtnFocusChangeListener { _, hasFocus ->
                listener?.onMenuButtonFocused(hasFocus)
            }
        }

        (binding.menu as Menu?)?.setMenuInteractionListener(listener)
    }

    override fun setMenuVisibilityChangedListener(listener: BaseMenuComponent.OnMenuVisibilityChangedListener?) {
        (binding.menu as Menu?)?.setMenuVisibilityChangedListener(listener)
    }

    override fun setProgressListener(listener: SeekBarProgressListener?) {
        binding.durationBar?.setProgressListener(listener)
    }

    override fun setStateFastForward() {
        binding.tvActionView?.setIconResource(IconModel("fast_forward"))
    }

    override fun setStatePaused() {
        binding.mainControls?.setPaused()
        // While trick play runs, the TV button keeps the rewind or fast-forward icon set by
        // setStateRewind or setStateFastForward, and only the main controls switch.
        if (!isTrickPlayRunning) {
            binding.setTvActionBtnPausedState()
        }
        isPlaying = false
    }

    override fun setStatePlaying() {
        binding.mainControls?.setPlaying()
        if (!isTrickPlayRunning) {
            binding.setTvActionBtnPlayingState()
        }
        isPlaying = true
    }

    override fun setStateRewind() {
        binding.tvActionView?.setIconResource(IconModel("fast_rewind"))
    }

    override fun setThumbnails(thumbnails: Map<Long, String>) {
        binding.durationBar?.setThumbnails(thumbnails)
    }

    override fun setTrickPlayMode(trickPlayEnabled: Boolean) {
        // Turning trick play on hides the main controls, metadata and menu first. Turning it off
        // restores nothing here.
        if (trickPlayEnabled) {
            setControlsVisibility(ControlsVisibility.MAIN_AND_META_HIDDEN)
        }
        binding.durationBar?.setTrickPlayMode(trickPlayEnabled)
    }

    override fun setVideoData(data: VideoData) {
        with(data) {
            binding.updateMetadata(showTitle, seasonEpisodeNumber, title, videoNickname)
        }
    }

    override fun setup(tag: String, properties: ControlsProperties?) {
        // The base setup runs first; each helper below then reads controlsStyle or
        // controlsActionsListener from the base class.
        super.setup(tag, properties)
        setupCloseButton()
        setupMainControlsButtons()
        setupTVActionButton()
        setupMenu()
        setupDurationBar()
        setupHint()
        setupCastingButton()
        setupMetaDataText()
    }

    override fun showHint(hint: Boolean) {
        if (hint) {
            binding.durationBar?.showHint()
        } else {
            binding.durationBar?.hideHint()
        }
    }

    override fun showMenu() {
        (binding.menu as Menu?)?.showMenu()
        // On touch devices, opening the menu also hides every other control through ONLY_MENU. On
        // leanback the other controls stay as they are.
        if (!context.packageManager.hasLeanbackFeature()) {
            setControlsVisibility(ControlsVisibility.ONLY_MENU)
        }
    }

    override fun updateMenuButtonState(updateIconColor: Boolean) {
        // The icon always reflects the menu's current visibility. When updateIconColor is true,
        // the focused icon colour from the controls button style is also applied to the duration
        // bar's menu icon.
        binding.setMenuIcon(isMenuVisible())

        if (updateIconColor) {
            ButtonStyle.create(
                controlsStyle?.controlsButtonsStyleKey.toString(),
                stylingManager
            )
                ?.selector?.focused?.iconColor?.let { iconColor ->
                    binding.durationBar?.setMenuIconColor(iconColor.toInt())
                }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupCastingButton() {
        // The listener reports only on ACTION_UP and returns false, so the cast button still
        // receives every event and does its own handling.
        binding.chromeCastView?.setOnTouchListener { _, event ->
            if (event.actionMasked == MotionEvent.ACTION_UP) {
                controlsActionsListener?.onChromeCastBtnClicked()
            }

            // Allow handling event by the ChromeCastView.
            return@setOnTouchListener false
        }
    }

    private fun setupCloseButton() {
        // The close button reports clicks to the listener. Its content description falls back to
        // the bundled back string when the resources have no accessibility title.
        binding.closeBtn?.setup(controlsStyle?.controlsButtonsStyleKey, binding.closeBtnModel) {
            controlsActionsListener?.onCloseBtnClicked()
        }

        binding.closeBtn?.apply {
            contentDescription = amcnResources.getAccessibilityTitle("back_button_content_description") ?: context.getString(R.string.back)
        }

        // Forwards each visibility change with a flag that is true only for VISIBLE, not INVISIBLE
        // or GONE.
        binding.closeBtn?.setVisibilityChangedListener { view, _ ->
            controlsActionsListener?.onCloseButtonVisibilityChanged(view, view.visibility == View.VISIBLE)
        }
    }

    private fun setupDurationBar() {
        binding.durationBar?.setup(controlsStyle)
    }

    /**
     * setup calls this without arguments, so the collapsed "list_hint" text is used. Both branches
     * share the same style and arrow icon; only the text differs.
     */
    private fun setupHint(expanded: Boolean = false) {
        binding.durationBar?.apply {
            if (expanded) {
                setupHint(
                    amcnResources.getTitle("list_hint_expand") ?: context.getString(R.string.list_hint_expand),
                    controlsStyle?.listHintTextStyle,
                    IconModel("arrow_down_small")
                )
            } else {
                setupHint(
                    amcnResources.getTitle("list_hint") ?: context.getString(R.string.list_hint),
                    controlsStyle?.listHintTextStyle,
                    IconModel("arrow_down_small")
                )
            }
        }
    }

    private fun setupMainControlsButtons() {
        // Rewind and forward use the shared button style key. Play/pause prefers playButton and
        // falls back to the shared key.
        val buttonStyleKey = controlsStyle?.controlsButtonsStyleKey
        val playPauseButtonStyleKey = controlsStyle?.playButton
        binding.mainControls?.apply {
            rewindView?.setup(
                buttonStyleKey,
                rewindBtnModel
            ) { controlsActionsListener?.onBackwardBtnClicked() }

            rewindView?.apply {
                contentDescription =
                    amcnResources.getAccessibilityTitle("rewind_button_content_description")
                        ?: context.getString(R.string.rewind_button_content_description)
            }

            forwardView?.setup(
                buttonStyleKey,
                forwardBtnModel
            ) { controlsActionsListener?.onForwardBtnClicked() }

            forwardView?.apply {
                contentDescription = amcnResources.getAccessibilityTitle("ff_button_content_description") ?: context.getString(R.string.ff_button_content_description)
            }

            playPauseView?.setup(
                playPauseButtonStyleKey ?: buttonStyleKey,
                playPauseBtnModel
            ) { controlsActionsListener?.onPlayPauseBtnClicked() }

            playPauseView?.apply {
                // On accessibility focus, the description is rebuilt from the current state so the
                // screen reader reads up-to-date times. Calling super keeps the default handling
                // of every action.
                accessibilityDelegate = object : View.AccessibilityDelegate() {
                    override fun performAccessibilityAction(host: View, action: Int, args: Bundle?): Boolean {
                        if (action == AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS) {
                            playPauseView?.contentDescription = getPlayPauseContentDescriptionMessage()
                        }
                        return super.performAccessibilityAction(host, action, args)
                    }
                }
            }
        }
    }

    private fun setupMenu() {
        (binding.menu as Menu?)?.setup(controlsStyle)
    }

    private fun setupMetaDataText() {
        // Each metadata text view gets its own style from controlsStyle; a null style is passed
        // through as is.
        binding.metaData?.let {
            it.videoLabelView?.applyTextStyle(controlsStyle?.videoLabelStyle)
            it.showTitleView?.applyTextStyle(controlsStyle?.showTitleStyle)
            it.episodeTitleView?.applyTextStyle(controlsStyle?.episodeTitleStyle)
        }

        if (isAccessibilityServiceEnabled(context)) {
            // On non-leanback devices with accessibility on, tapping a label speaks its
            // contentDescription through tts. QUEUE_FLUSH drops anything still queued.
            if (!context.packageManager.hasLeanbackFeature()) {
                binding.metaData?.videoLabelView?.setOnClickListener { view ->
                    tts?.speak(view.contentDescription, TextToSpeech.QUEUE_FLUSH, Bundle(), null)
                }
                binding.metaData?.showTitleView?.setOnClickListener { view ->
                    tts?.speak(view.contentDescription, TextToSpeech.QUEUE_FLUSH, Bundle(), null)
                }
                binding.metaData?.episodeTitleView?.setOnClickListener { view ->
                    tts?.speak(view.contentDescription, TextToSpeech.QUEUE_FLUSH, Bundle(), null)
                }
            }
        }
    }

    private fun setupTVActionButton() {
        // Same preference as play/pause on touch devices: playButton first, then the shared
        // controls key.
        val tvBtnStyle = controlsStyle?.playButton ?: controlsStyle?.controlsButtonsStyleKey
        binding.tvActionView?.setup(
            tvBtnStyle,
            binding.tvActionBtnModel
        ) { controlsActionsListener?.onPlayPauseBtnClicked() }

        binding.tvActionView?.apply {
            accessibilityDelegate = object : View.AccessibilityDelegate() {
                override fun onInitializeAccessibilityEvent(host: View, event: AccessibilityEvent) {
                    super.onInitializeAccessibilityEvent(host, event)
                    // When the button is clicked while it holds accessibility focus, the full
                    // description is spoken through tts rather than left to the screen reader.
                    if (event.eventType == AccessibilityEvent.TYPE_VIEW_CLICKED) {
                        if (host.isAccessibilityFocused) {
                            tts?.speak(getPlayPauseContentDescriptionMessage(), TextToSpeech.QUEUE_FLUSH, Bundle(), null)
                        }
                    }
                }

                override fun performAccessibilityAction(host: View, action: Int, args: Bundle?): Boolean {
                    if (action == AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS) {
                        // When isFireTv() reports true, focus gets the full time description. On
                        // other devices only the play or pause title is set, chosen from
                        // isPlaying.
                        binding.tvActionView?.contentDescription = if (context.packageManager.isFireTv()) {
                            getPlayPauseContentDescriptionMessage()
                        } else if (isPlaying) {
                            amcnResources.getTitleM15("pause")
                        } else {
                            amcnResources.getTitleM15("play")
                        }
                    }
                    return super.performAccessibilityAction(host, action, args)
                }
            }
        }
    }
}
