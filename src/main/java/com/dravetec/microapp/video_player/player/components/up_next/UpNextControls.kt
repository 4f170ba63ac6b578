/*
 * Hosts the up-next overlay: a watch-credits button, a watch-next button with a 30-second
 * countdown, and a next-episode title. Its view tree comes from VideoPlayerUi.createUpNextControls
 * and is attached in init. Styling comes from StyleProvider and UpNextStylingHelper and is keyed
 * by this view's tag. Call setActionsCallback before show, because show hands the current callback
 * to the countdown and button taps read it when they fire. show and hide toggle visibility and
 * start or cancel the countdown. setStatePlaying and setStatePaused act only while the overlay is
 * visible.
 */
package com.dravetec.microapp.video_player.player.components.up_next

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.dravetec.base.extensions.selectStyle
import com.dravetec.base.extensions.setThreeColorGradient
import com.dravetec.components.icon.model.IconModel
import com.dravetec.core.extensions.applySpacePadding
import com.dravetec.core.extensions.hasLeanbackFeature
import com.dravetec.core.styling.StyleProvider
import com.dravetec.microapp.video_player.di.VideoPlayerKoinComponent
import com.dravetec.microapp.video_player.model.UpNextModel
import com.dravetec.microapp.video_player.model.style.UpNextStyle
import com.dravetec.microapp.video_player.player.components.setup
import com.dravetec.microapp.video_player.player.ui.VideoPlayerUi
import org.koin.core.component.inject

class UpNextControls @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), VideoPlayerKoinComponent {

    private val videoPlayerUi: VideoPlayerUi by inject()
    /**
     * Property initializers run in declaration order, so videoPlayerUi is resolved on first access
     * here. The init block below can already use binding.
     */
    private val binding: VideoPlayerUi.UpNextControls = videoPlayerUi.createUpNextControls(context)
    private val upNextStylingHelper: UpNextStylingHelper by inject()

    interface UpNextActionsCallback {

        fun onWatchCreditsClicked()
        fun onWatchNextVideoClicked()
    }

    init {
        with(binding.rootView) {
            // Attaches the created root, sized to fill this layout, only when it exists and is not
            // already a child of this view.
            if (this != null && this@UpNextControls.indexOfChild(this) == -1) {
                this.layoutParams = ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_PARENT,
                    ConstraintLayout.LayoutParams.MATCH_PARENT
                )
                this@UpNextControls.addView(this)
            } else
                this@UpNextControls.removeView(this)
        }
    }

    private val stylingManager by inject<StyleProvider>()
    /**
     * Resolved once during construction from tag.toString(), after init has run. A tag set later
     * is not picked up.
     */
    private val upNextStyle: UpNextStyle? =
        UpNextStyle.getStyleOrNull(tag.toString(), stylingManager)
    private var actionsCallback: UpNextActionsCallback? = null

    private fun requestFocusForTvUpNext() {
        // In TV case we should show "next episode" button focused
        if (context.packageManager.hasLeanbackFeature()) {
            binding.watchNextBtn?.requestFocus()
        }
    }

    private fun setupViews(model: UpNextModel) {
        // The credits button is configured only when the model provides it. Each later step is
        // skipped when its style or dimension key resolves to nothing.
        model.watchCreditsButton?.let {
            binding.watchCreditsBtn?.setup(upNextStyle?.watchCreditsButtonKey, it) {
                actionsCallback?.onWatchCreditsClicked()
            }
            stylingManager.getSelectorStyle(upNextStyle?.watchCreditsButtonKey)
                ?.also { style ->
                    binding.watchCreditsBtn?.setStyle(style)
                }
            stylingManager.getDimensions(upNextStyle?.watchCreditsButtonDimensionKey)
                ?.selectStyle(context)
                ?.also { dim ->
                    binding.watchCreditsBtn?.applySpacePadding(dim)
                }

        }
        model.watchNextVideoButton?.let {
            // Overwrites the icon on the caller's model object, replacing any icon it already had.
            it.icon = IconModel("play_triangle")
            val style = upNextStyle?.upNextButtonsStyleKey ?: ""
            // Passes a countdown of 30 seconds times 1000, which is 30000 ms. The focus-change
            // callback does nothing.
            binding.watchNextBtn?.bind(
                style,
                WATCH_NEXT_COUNTDOWN_MILLISECOND,
                it,
                false,
                onAnimatedButtonClick = { actionsCallback?.onWatchNextVideoClicked() },
                onAnimatedButtonFocusChanged = { _, _ -> }
            )
            stylingManager.getSelectorStyle(upNextStyle?.upNextButtonsStyleKey)
                ?.also { style ->
                    binding.watchNextBtn?.setStyle(style)
                }
            stylingManager.getDimensions(upNextStyle?.upNextButtonsDimensionKey)
                ?.selectStyle(context)
                ?.also { dim ->
                    binding.watchNextBtn?.applySpacePadding(dim)
                }
        }
        // A missing gradient stop becomes color int 0, which is fully transparent in ARGB.
        upNextStylingHelper.getBackgroundGradient()?.also { gradient ->
            binding.rootView.setThreeColorGradient(
                gradient.start ?: 0,
                gradient.center ?: 0,
                gradient.end ?: 0
            )
        }

        binding.nextEpisodeTitle?.applyTextStyle(upNextStylingHelper.getTextNextEpisodeFontStyle())
    }

    /**
     * Runs on both gaining and losing focus. On a leanback device it sends focus to the watch-next
     * button each time.
     */
    override fun onFocusChanged(gainFocus: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)
        requestFocusForTvUpNext()
    }

    /**
     * Can be called again to rebind the buttons, styles and gradient from a new model.
     */
    fun setup(upNextModel: UpNextModel) = setupViews(upNextModel)

    fun configureCountDownTimerInSeconds(seconds: Long?) {
        binding.configureWatchNextCountDownTimerInSeconds(seconds)
    }

    fun setActionsCallback(callback: UpNextActionsCallback) {
        this.actionsCallback = callback
    }

    fun show() {
        visibility = View.VISIBLE
        requestFocusForTvUpNext()
        binding.startWatchNextCountDown(actionsCallback)
    }

    fun hide() {
        visibility = View.GONE
        binding.cancelWatchNextCountDown()
    }

    fun setStatePlaying() {
        // While hidden, playback does not resume the countdown, so it stays cancelled after hide
        // or paused after hideIfShowingCC.
        if (visibility == View.VISIBLE) {
            binding.resumeWatchNextCountDown()
            requestFocusForTvUpNext()
        }
    }

    fun setStatePaused() {
        if (visibility == View.VISIBLE) binding.pauseWatchNextCountDown()
    }

    /**
     * The timer counts as ended only when the remaining value is exactly 0L.
     */
    fun isEndedTimerUpNext() = binding.currentTimerNextCountDown() == 0L

    /**
     * Unlike hide, this pauses rather than cancels the countdown, so it can continue from the
     * remaining time later.
     */
    fun hideIfShowingCC() {
        visibility = View.GONE
        binding.pauseWatchNextCountDown()
    }

    fun restartCounterUpNext() {
        // Resumes the countdown on the button directly and leaves visibility unchanged.
        binding.watchNextBtn?.resumeCountDown()
    }

    companion object {
        const val WATCH_NEXT_COUNTDOWN_SECOND = 30L
        /**
         * Derived from the seconds value: 1000 × 30 = 30000 ms. Change only the seconds constant
         * to alter the duration.
         */
        const val WATCH_NEXT_COUNTDOWN_MILLISECOND = 1000 * WATCH_NEXT_COUNTDOWN_SECOND
    }
}
