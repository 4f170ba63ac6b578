/*
 * Hosts a video view, a loader, a skip-intro button, ad controls and a container for playback
 * controls, and routes clicks and key events to injected listeners. setup picks livestream or
 * on-demand controls, reusing the current ones when they already match and swapping them
 * otherwise, and then replays the stored hint and skip-button states onto them. Key handling
 * depends on loader visibility: while it shows, keys other than Back are swallowed; once hidden,
 * the key events controller gets first chance. The skip button's click target, visibility and
 * bottom margin are held here so they survive control rebuilds, and release drops the registered
 * callbacks.
 */
package com.dravetec.microapp.video_player.player.components

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.media.AudioManager
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.mediarouter.app.MediaRouteButton
import com.dravetec.base.extensions.fadeTo
import com.dravetec.components.icon.model.IconModel
import com.dravetec.components.loader.model.LoaderConfig
import com.dravetec.components.text.utils.LayoutHelper
import com.dravetec.core.config.LocalAppConfig
import com.dravetec.core.extensions.hasLeanbackFeature
import com.dravetec.microapp.video_player.databinding.VideoPlayerWrapperBinding
import com.dravetec.microapp.video_player.di.VideoPlayerKoinComponent
import com.dravetec.microapp.video_player.model.ControlsProperties
import com.dravetec.microapp.video_player.model.SkipIntroModel
import com.dravetec.microapp.video_player.player.controls.Controls
import com.dravetec.microapp.video_player.player.controls.ad.AdControls
import com.dravetec.microapp.video_player.player.controls.live.LivestreamControls
import com.dravetec.microapp.video_player.player.controls.video.VideoControls
import com.dravetec.microapp.video_player.player.keyevents.KeyEventsController
import com.brightcove.player.view.BrightcoveExoPlayerVideoView
import org.koin.core.component.inject

class VideoPlayerWrapper @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), VideoPlayerKoinComponent {

    private val localConfig: LocalAppConfig by inject()

    private val binding = VideoPlayerWrapperBinding
        .inflate(LayoutInflater.from(context), this, true)

    private var actionsCallback: (() -> Unit)? = null
    var videoControls: Controls? = null
        private set
    var adControls: AdControls? = null
        private set
    private var playerClickListener: OnPlayerClickListener? = null

    private var skipIntroModel: SkipIntroModel? = null
    /**
     * Base bottom margin read from the inflated layout; setSkipButtonMarginBottom always adds to
     * this base, so offsets never accumulate.
     */
    private var skipIntroButtonMarginBottom = 0
    private var showListHint = false
    private var keyEventsController: KeyEventsController? = null
    private var isLive = false
    /**
     * Last requested skip button visibility, reapplied at the end of setup so controls rebuilt for
     * a new stream show the same state.
     */
    private var isSkipIntroShowStatus = false

    /**
     * The wrapper takes focus at creation so key events reach dispatchKeyEvent before any child is
     * focused.
     */
    init {
        skipIntroButtonMarginBottom =
            (binding.skipIntroButton.layoutParams as? MarginLayoutParams)?.bottomMargin ?: 0
        setVideoPlayerClickedListener()
        requestFocus()
    }

    fun setKeyEventsController(keyEventsController: KeyEventsController) {
        this.keyEventsController = keyEventsController
        // Both lambdas read the button's state when called, so the controller always sees its
        // current visibility and focus.
        keyEventsController.setSkipButtonVisibilityListener {
            binding.skipIntroButton.isVisible
        }
        this.keyEventsController?.setSkipButtonFocusListener {
            binding.skipIntroButton.isFocused
        }
    }

    fun hideLoading() {
        binding.loader.visibility = GONE
    }

    fun showLoading() {
        binding.loader.visibility = VISIBLE
    }

    fun isLoadingVisible(): Boolean {
        return binding.loader.isVisible
    }

    fun getVideoView(): BrightcoveExoPlayerVideoView {
        return binding.videoView
    }

    fun setPlayerClickListener(playerClickListener: OnPlayerClickListener) {
        this.playerClickListener = playerClickListener
    }

    /**
     * Controls are built first so the hint and the callback reach them, and skip visibility is
     * applied last, after the callback has run.
     */
    fun setup(isLive: Boolean, callback: OnControlsInitializedCallback, controlsProperties: ControlsProperties?) {
        this.isLive = isLive
        setupControls(isLive, controlsProperties)
        showListHint(showListHint)
        callback.onControlsInitialized()
        setSkipButtonVisibility(isSkipIntroShowStatus)
    }

    private fun showListHint(isShow: Boolean) {
        this.showListHint = isShow
        videoControls?.showHint(isShow)
    }

    /**
     * A null isLive builds on-demand controls; new controls start GONE and are configured with the
     * container's tag as their key.
     */
    private fun createVideoControls(isLive: Boolean?, controlsProperties: ControlsProperties?): Controls =
        (if (isLive == true) LivestreamControls(context) else VideoControls(context))
            .apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
                visibility = View.GONE
            }.also {
                it.setup(
                    binding.playbackControlsContainer.tag.toString(),
                    controlsProperties
                )
            }

    /**
     * Returns false only when the live flag contradicts the controls' type; for example live true
     * with VideoControls. A null flag always counts as appropriate.
     */
    private fun isCurrentControlsAppropriate(isLive: Boolean?): Boolean {
        return !(isLive == true && videoControls is VideoControls) && !(isLive == false && videoControls is LivestreamControls)
    }

    /**
     * Ad controls come from the layout and are set up once; properties passed on later calls are
     * ignored.
     */
    private fun setupAdControls(controlsProperties: ControlsProperties?) {
        if (adControls == null) {
            binding.adControls.setup(
                binding.adControls.tag.toString(),
                controlsProperties
            )
            adControls = binding.adControls
        }
    }

    private fun setupControls(isLive: Boolean?, controlsProperties: ControlsProperties?) {
        setupAdControls(controlsProperties)
        if (videoControls == null) {
            videoControls = createVideoControls(isLive, controlsProperties).also {
                binding.playbackControlsContainer.addView(it)
            }
        } else if (!isCurrentControlsAppropriate(isLive)) {
            // Clearing the container before adding the replacement keeps exactly one controls view
            // inside it.
            binding.playbackControlsContainer.removeAllViews()
            videoControls = createVideoControls(isLive, controlsProperties).also {
                binding.playbackControlsContainer.addView(it)
            }
        }
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        when (event.keyCode) {
            // Volume keys show the system volume UI without changing the level, then continue
            // through normal dispatch.
            KeyEvent.KEYCODE_VOLUME_UP, KeyEvent.KEYCODE_VOLUME_DOWN -> {
                (context.getSystemService(Context.AUDIO_SERVICE) as AudioManager?)?.adjustStreamVolume(
                    AudioManager.STREAM_MUSIC, AudioManager.ADJUST_SAME, AudioManager.FLAG_SHOW_UI
                )
                return super.dispatchKeyEvent(event)
            }
            else -> if (!binding.loader.isVisible) {
                // The key events controller is asked first; the regular view dispatch runs only if
                // the controller does not handle the key.
                val isHandled = keyEventsController?.dispatchKeyEvent(event, isLive) == true || super.dispatchKeyEvent(event)
                if (isHandled) {
                    return true
                }
            } else if (event.keyCode == KeyEvent.KEYCODE_BACK) {
                if (super.dispatchKeyEvent(event)) {
                    return true
                }
            } else {
                // While loading, every key except Back is consumed
                return true
            }
        }
        // Returning false lets an unhandled key propagate to the parent.
        return false
    }

    private fun setVideoPlayerClickedListener() {
        binding.root.setOnClickListener {
            // Taps while the loader is visible do not toggle the playback controls.
            if (binding.loader.visibility != VISIBLE) {
                playerClickListener?.changePlaybackControlsState()
            }
        }
    }

    fun setThumbnails(thumbnails: Map<Long, String>) {
        videoControls?.setThumbnails(thumbnails)
    }

    fun setupLoader() {
        binding.loader.bindModel(
            binding.loader.tag?.toString(),
            LoaderConfig(LOADER_DURATION, LOADER_TYPE)
        )
    }

    fun getVideoControlsCastingButton(): MediaRouteButton? {
        return videoControls?.getCastingButton()
    }

    /**
     * Reads the ad controls' button straight from the layout, so it works even before setup.
     */
    fun getAdControlsCastingButton(): MediaRouteButton? = binding.adControls.getCastingButton()

    fun setCastingButtonsVisibility(visibility: Int) {
        binding.adControls.getCastingButton()?.visibility = visibility
        videoControls?.getCastingButton()?.visibility = visibility
    }

    /**
     * For example, a layout margin of 24 and a margin of 60 give 84; a later call with 0 restores
     * 24.
     */
    fun setSkipButtonMarginBottom(margin: Int) {
        LayoutHelper.setConstraintMargins(binding.skipIntroButton, 0, 0, 0,
            skipIntroButtonMarginBottom + margin)
    }

    fun setupSkipButton(skipIntroModel: SkipIntroModel) {
        this.skipIntroModel = skipIntroModel
        val skipIntroButton = skipIntroModel.skipIntroButton

        // On devices that are neither tablets nor leanback, the model's icon is replaced before
        // setup; this changes the caller's SkipIntroModel object.
        if (!localConfig.isTablet && binding.skipIntroButton.context?.packageManager?.let {
                !it.hasLeanbackFeature()
        } == true && skipIntroButton != null) {
            skipIntroButton.icon = IconModel("")
        }
        skipIntroButton?.let {
            // The click lambda reads actionsCallback when clicked, so the listener may be
            // registered after this call.
            binding.skipIntroButton.setup(binding.skipIntroButton.tag.toString(), it, { actionsCallback?.invoke() })
        }
    }

    fun setSkipButtonVisibility(isVisible: Boolean) {
        isSkipIntroShowStatus = isVisible
        // The stored status updates at once, but visibility and focus change only when the fade
        // ends and only if the current visibility differs.
        binding.skipIntroButton.fadeTo(1f, 200L, object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                if (binding.skipIntroButton.isVisible != isVisible) {
                    binding.skipIntroButton.visibility = if (isVisible) View.VISIBLE else View.GONE
                    if (isVisible) {
                        binding.skipIntroButton.requestFocus()
                    } else if (!context.packageManager.hasLeanbackFeature()) {
                        requestFocus()
                    }
                }
            }
        })
    }

    fun setupSkipButtonClickLister(eventCallback: () -> Unit) {
        actionsCallback = eventCallback
    }

    /**
     * Only the two callbacks are cleared; the controls and key events controller stay attached.
     */
    fun release() {
        actionsCallback = null
        playerClickListener = null
    }

    interface OnControlsInitializedCallback {
        fun onControlsInitialized()
    }

    interface OnPlayerClickListener {
        fun changePlaybackControlsState()
    }

    companion object {
        /**
         * Passed into LoaderConfig in setupLoader along with LOADER_TYPE.
         */
        private const val LOADER_DURATION = 200L
        private const val LOADER_TYPE = 0
    }

}
