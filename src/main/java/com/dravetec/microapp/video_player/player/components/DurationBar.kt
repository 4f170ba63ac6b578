/*
 * Draws the video player's seek area: the elapsed and total time text, a progress bar with ad
 * markers under a SeekBar, a menu button, an optional hint, and preview thumbnails while seeking.
 * Call setup(style) first, because it stores the style and installs the seek listeners, then call
 * setDuration before update or updateByUserMobile, since both convert using contentDuration.
 * Playback moves the bar through update, while user seeks enter through the SeekBar listener or
 * the accessibility scroll delegate and end in updateByUserMobile, which reports to
 * progressListener and speaks the time through tts when one exists.
 */
package com.dravetec.microapp.video_player.player.components

import android.content.Context
import android.graphics.Paint
import android.graphics.Rect
import android.os.Bundle
import android.speech.tts.TextToSpeech
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.SeekBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.BlendModeColorFilterCompat
import androidx.core.graphics.BlendModeCompat
import com.dravetec.base.extensions.selectStyle
import com.dravetec.components.button.model.ButtonModel
import com.dravetec.components.icon.model.IconModel
import com.dravetec.components.text.utils.LayoutHelper
import com.dravetec.components.text.utils.TextViewHelper
import com.dravetec.core.extensions.hasLeanbackFeature
import com.dravetec.core.extensions.isAccessibilityServiceEnabled
import com.dravetec.core.extensions.isAndroidTv
import com.dravetec.core.extensions.isFireTv
import com.dravetec.core.message.AmcnResources
import com.dravetec.core.styling.model.entity.FontStyle
import com.dravetec.core.styling.model.entity.SelectorStyle
import com.dravetec.core.utils.CoreUtils
import com.dravetec.core.utils.DateFormatter
import com.dravetec.microapp.video_player.R
import com.dravetec.microapp.video_player.databinding.DurationBarBinding
import com.dravetec.microapp.video_player.di.VideoPlayerKoinComponent
import com.dravetec.microapp.video_player.model.style.ControlsStyle
import com.dravetec.microapp.video_player.player.listeners.SeekBarProgressListener
import org.koin.core.component.inject
import java.util.concurrent.TimeUnit

class DurationBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr), VideoPlayerKoinComponent {

    private companion object {
        private const val VIDEO_TIME_FORMAT = "%s / %s" // ex: "00:00 / 01:00"
    }

    private val amcnResources: AmcnResources by inject()

    private var style: ControlsStyle? = null
    private var progressListener: SeekBarProgressListener? = null

    /**
     * Milliseconds, and 0 until setDuration runs; updateThumbnails divides by it and the
     * formatters and converters receive it.
     */
    private var contentDuration: Long = 0L
    /**
     * Compared against the next user progress to report a backward seek; stopSeeking resets it to
     * 0, so the first change of the next seek is compared against 0.
     */
    private var lastSeekProgress: Int = 0
    private var thumbnailPlaceHolderUrl: String? = null
    /**
     * Set true only by setThumbnails with a non-empty map, and never cleared here; it gates every
     * thumbnail show, hide and update.
     */
    private var isThumbnailsEnabled: Boolean = false
    private var menuBtnClickListener: OnClickListener? = null
    private var menuBtnFocusChangeListener: View.OnFocusChangeListener? = null
    /**
     * Exists only while attached with an accessibility service enabled, and is cleared if the
     * engine reports ERROR during init.
     */
    private var tts: TextToSpeech? = null

    /**
     * Declared before the init block, and Kotlin runs initializers in order, so the inflated views
     * are ready when init configures the progress bar.
     */
    private val binding: DurationBarBinding =
        DurationBarBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Kept as one instance so removeCallbacks in showThumbnails can cancel the exact hide that was
     * posted earlier.
     */
    private val hideThumbnailsViewBinding = Runnable {
        hideThumbnails()
    }

    init {
        val typedArray = context.obtainStyledAttributes(
            attrs,
            R.styleable.DurationBar,
            defStyleAttr,
            0,
        )

        binding.seekContainer.progressBar.apply {
            setIsRounded(
                typedArray.getBoolean(R.styleable.DurationBar_db_seekbar_rounded, false),
            )
            // -1 marks a missing attribute, and in that case the progress bar keeps its own
            // height.
            typedArray.getDimensionPixelSize(R.styleable.DurationBar_db_seekbar_height, -1).also {
                if (it != -1) setProgressHeight(it)
            }
            setShowThumb(
                typedArray.getBoolean(R.styleable.DurationBar_db_seekbar_showThumb, true),
            )
        }

        // Recycling returns the TypedArray to the framework, so it must not be read after this
        // line.
        typedArray.recycle()
    }

    private fun applyDurationTextStyle(fontStyle: FontStyle?) {
        binding.timeText.applyTextStyle(fontStyle)
    }

    /**
     * The progress bar takes the whole selector style. Only the focused background colour is
     * applied to the thumb, with SRC_ATOP, which keeps the thumb's shape and replaces its colour.
     */
    private fun applyProgressStyle(style: SelectorStyle?) {
        binding.seekContainer.apply {
            progressBar.applyStyle(style)
            style?.focused?.background?.let {
                seekBar.thumb?.colorFilter =
                    BlendModeColorFilterCompat.createBlendModeColorFilterCompat(it.toInt(), BlendModeCompat.SRC_ATOP)
            }
        }
    }

    /**
     * Measures "duration / duration" in the style's font, which sizes the view for the full-length
     * text. It then adds 20 percent, so a width of 100 becomes 120.
     */
    private fun calculateDurationWidthPx(timeMillis: Long): Int {
        val paint = Paint()
        val rect = Rect()
        val fontName = "${style?.durationTextStyle?.font?.fontName}.otf"
        paint.typeface = TextViewHelper.getTypeface(fontName, context)
        style?.durationTextStyle?.font?.fontSize?.let {
            paint.textSize = it.toFloat()
        }
        val durationText = formatVideoTimeText(timeMillis, timeMillis)
        paint.getTextBounds(durationText, 0, durationText.length, rect)
        val width = LayoutHelper.dpToPx(rect.width(), context)
        return width + (width * 0.2).toInt()
    }

    /**
     * Both halves use the pattern chosen for the duration, so the position text has the same field
     * layout as the total.
     */
    private fun formatVideoTimeText(position: Long, duration: Long): String {
        val pattern = DateFormatter.getTimerPattern(duration)
        val positionText = DateFormatter.formatUtcTime(position, pattern)
        val durationText = DateFormatter.formatUtcTime(duration, pattern)
        return String.format(VIDEO_TIME_FORMAT, positionText, durationText)
    }

    private fun hideThumbnails() {
        if (isThumbnailsEnabled) {
            binding.thumbnail.visibility = GONE
            binding.thumbTimestamp.visibility = GONE
        }
    }

    /**
     * Without leanback, the touch listener is always installed. With leanback, it is installed
     * only on Android TV while an accessibility service is enabled. On Fire TV the SeekBar is also
     * removed from accessibility.
     */
    private fun initSeekbar() {
        val padding = CoreUtils.dpToPx(8f, resources).toInt()
        binding.seekContainer.seekBar.setPadding(padding, 0, padding, 0)

        if (context.packageManager.hasLeanbackFeature() && context.packageManager.isAndroidTv()) {
            setAccessibilityScrollDelegate()
        }

        if (context.packageManager.hasLeanbackFeature()) {
            if (isAccessibilityServiceEnabled(context) && context.packageManager.isAndroidTv()) {
                setMobileSeekBarProgressListener()
            }
        } else {
            setMobileSeekBarProgressListener()
        }
        if (context.packageManager.isFireTv()) binding.seekContainer.seekBar.importantForAccessibility =
            View.IMPORTANT_FOR_ACCESSIBILITY_NO
    }

    /**
     * Forward and backward scroll actions move by keyProgressIncrement. For example, with 15 set
     * by setDuration on leanback, progress 100 moves back to 85, and updateByUserMobile reports
     * that as backward when the last seek was 100. Other actions keep the default handling.
     */
    private fun setAccessibilityScrollDelegate() {
        binding.seekContainer.seekBar.accessibilityDelegate =
            object : View.AccessibilityDelegate() {
                override fun performAccessibilityAction(
                    host: View,
                    action: Int,
                    args: Bundle?,
                ): Boolean {
                    return if (
                        action == AccessibilityNodeInfo.ACTION_SCROLL_FORWARD ||
                        action == AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD
                    ) {
                        val progressIncrement = binding.seekContainer.seekBar.keyProgressIncrement
                        val progress = if (action == AccessibilityNodeInfo.ACTION_SCROLL_BACKWARD) {
                            -progressIncrement
                        } else {
                            progressIncrement
                        }
                        updateByUserMobile(binding.seekContainer.seekBar.progress + progress)
                        true
                    } else {
                        super.performAccessibilityAction(host, action, args)
                    }
                }
            }
    }

    /**
     * Adds a further 20 px, so a measured 120 becomes 140.
     */
    private fun setDurationViewWidth(durationMillis: Long) {
        val width = calculateDurationWidthPx(durationMillis) + 20
        binding.timeText.layoutParams.width = width
    }

    /**
     * Skips changes that are not from the user, because updateProgress sets seekBar.progress and
     * would otherwise loop back into updateByUserMobile.
     */
    private fun setMobileSeekBarProgressListener() {
        binding.seekContainer.seekBar.setOnSeekBarChangeListener(
            object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(
                    seekBar: SeekBar,
                    progress: Int,
                    fromUser: Boolean,
                ) {
                    if (fromUser) updateByUserMobile(progress)
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {
                    startSeeking()
                }

                override fun onStopTrackingTouch(seekBar: SeekBar) {
                    stopSeeking()
                }
            },
        )
    }

    /**
     * Click and focus events read the listener fields when the event happens, so
     * setMenuBtnClickListener works whether it is called before or after setup. The content
     * description prefers the remote accessibility title and falls back to the string resource.
     */
    private fun setupCCButton() {
        val iconButton = if (context.packageManager.hasLeanbackFeature()) {
            IconModel("hamburger")
        } else {
            IconModel("tracks_unselected")
        }
        binding.menuBtn.setupButton(
            "",
            ButtonModel("", iconButton),
            {
                menuBtnClickListener?.onClick(binding.menuBtn)
            },
            {
                    view, hasFocus ->
                menuBtnFocusChangeListener?.onFocusChange(view, hasFocus)
            },
        )
        binding.menuBtn.contentDescription =
            amcnResources.getAccessibilityTitle("menu_button_content_description")
                ?: context.getString(R.string.menu_button_content_description)
    }

    /**
     * Without a durationBarPadding in the style, the layout's existing paddings stay.
     */
    private fun setupRootPaddings(style: ControlsStyle?) {
        val padding = style?.durationBarPadding?.selectStyle(context)
        padding?.let {
            binding.root.setPadding(it.startSpace, it.topSpace, it.endSpace, it.bottomSpace)
        }
    }

    /**
     * Each call cancels the pending hide and posts a new one for 1000 ms, so the thumbnails stay
     * up while calls keep coming and disappear one second after the last call.
     */
    private fun showThumbnails() {
        if (isThumbnailsEnabled) {
            thumbnailPlaceHolderUrl?.let { binding.thumbnail.loadThumbnail(it) }
            binding.thumbnail.visibility = VISIBLE
            binding.thumbTimestamp.visibility = VISIBLE
            handler.removeCallbacks(hideThumbnailsViewBinding)
            handler.postDelayed(hideThumbnailsViewBinding, 1000L)
        }
    }

    private fun startSeeking() {
        showThumbnails()
        progressListener?.onStartTrackingTouch()
    }

    /**
     * Hides the thumbnails at once instead of waiting for the delayed hide, then clears the
     * direction baseline for the next seek.
     */
    private fun stopSeeking() {
        hideThumbnails()
        progressListener?.onStopTrackingTouch()
        lastSeekProgress = 0
    }

    private fun toFormattedTime(timeMillis: Long): String {
        val pattern = DateFormatter.getTimerPattern(timeMillis)
        return DateFormatter.formatUtcTime(timeMillis, pattern)
    }

    private fun toProgress(position: Long, duration: Long): Int {
        return PlayerProgressBar.timeToProgress(position, duration)
    }

    private fun toTimestamp(progress: Int, duration: Long): Long {
        return PlayerProgressBar.progressToTime(progress.toLong(), duration)
    }

    /**
     * Sets the drawn bar and the SeekBar together so the two stay aligned.
     */
    private fun updateProgress(progress: Int) {
        binding.seekContainer.progressBar.setProgress(progress)
        binding.seekContainer.seekBar.progress = progress
    }

    /**
     * The horizontal bias is position divided by duration. For example, 30000 of 120000 gives
     * 0.25, which places the thumbnail a quarter of the way along its constraints.
     */
    private fun updateThumbnails(timeMillis: Long) {
        if (isThumbnailsEnabled) {
            showThumbnails()
            val percent = timeMillis.toFloat() / contentDuration
            val thumbnailParams = binding.thumbnail.layoutParams as ConstraintLayout.LayoutParams
            thumbnailParams.horizontalBias = percent
            binding.thumbnail.layoutParams = thumbnailParams

            binding.thumbnail.showThumbnailAt(timeMillis)
            binding.thumbTimestamp.text = toFormattedTime(timeMillis)
        }
    }

    /**
     * The touch listener returns true and so consumes every touch, and the SeekBar never sees a
     * drag; nothing shown here undoes this.
     */
    fun disableSeeking() {
        binding.seekContainer.seekBar.isClickable = false
        binding.seekContainer.seekBar.setOnTouchListener { _, _ -> true }
    }

    /**
     * On leanback the menu button becomes INVISIBLE, which keeps its space, and unfocusable, so
     * D-pad focus skips it. The hint views are nullable bindings because they are absent in some
     * layouts.
     */
    fun enableAdMode() {
        binding.timeText.visibility = GONE
        binding.hint?.visibility = GONE
        binding.hintIcon?.visibility = GONE
        if (context.packageManager.hasLeanbackFeature()) {
            binding.menuBtn.visibility = INVISIBLE
            binding.menuBtn.isFocusable = false
        }
        hideThumbnails()
    }

    fun hideHint() {
        binding.hint?.visibility = View.GONE
        binding.hintIcon?.visibility = View.GONE
    }

    fun isMenuButtonFocused(): Boolean = binding.menuBtn.isFocused

    /**
     * The engine initialises asynchronously; until the callback runs, tts exists but may not speak
     * yet.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (isAccessibilityServiceEnabled(context)) {
            tts = TextToSpeech(
                context,
            ) { status ->
                if (status == TextToSpeech.ERROR) {
                    tts = null
                }
            }
        }
    }

    /**
     * The field is not cleared here, and a later attach with accessibility enabled creates a new
     * engine.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        tts?.stop()
        tts?.shutdown()
    }

    fun removeAdMarker(position: Float) {
        binding.seekContainer.progressBar.removeAdMarker(position)
    }

    fun setAdMarkers(adMarkers: List<Float>) {
        binding.seekContainer.progressBar.setAdMarkers(adMarkers)
    }

    /**
     * Leanback devices keep the hamburger icon from setupCCButton, so the icon swap applies only
     * to other devices.
     */
    fun setCaptionsState(isSelected: Boolean) {
        if (!context.packageManager.hasLeanbackFeature()) {
            if (isSelected) {
                binding.menuBtn.setIconResource(IconModel("tracks_selected"))
            } else {
                binding.menuBtn.setIconResource(IconModel("tracks_unselected"))
            }
        }
    }

    /**
     * The SeekBar max counts whole seconds, so 90500 ms becomes 90. The time text is reset to a
     * zero position, and on leanback each key press or accessibility scroll moves 15 units.
     */
    fun setDuration(contentDuration: Long) {
        this.contentDuration = contentDuration
        setDurationViewWidth(contentDuration)
        binding.timeText.text = formatVideoTimeText(0, contentDuration)
        binding.seekContainer.progressBar.setVideoDuration(contentDuration)
        binding.seekContainer.seekBar.max =
            TimeUnit.MILLISECONDS.toSeconds(contentDuration).toInt()
        if (context.packageManager.hasLeanbackFeature()) binding.seekContainer.seekBar.keyProgressIncrement =
            15
    }

    fun setImportantToAccessibilityNo() {
        binding.seekContainer.seekBar.importantForAccessibility =
            View.IMPORTANT_FOR_ACCESSIBILITY_NO
        binding.seekContainer.progressBar.importantForAccessibility =
            View.IMPORTANT_FOR_ACCESSIBILITY_NO
    }

    fun setMenuBtnClickListener(clickListener: OnClickListener) {
        menuBtnClickListener = clickListener
    }

    fun setMenuBtnFocusChangeListener(onFocusChangeListener: View.OnFocusChangeListener) {
        menuBtnFocusChangeListener = onFocusChangeListener
    }

    fun setMenuBtnVisible(isVisible: Boolean) {
        binding.menuBtn.visibility = if (isVisible) VISIBLE else INVISIBLE
    }

    fun setMenuIcon(isSelected: Boolean, iconName: String) {
        binding.menuBtn.setIconResource(IconModel(iconName))
        // Called on every icon change, so the description follows the same rule as in
        // setupCCButton.
        binding.menuBtn.contentDescription =
            amcnResources.getAccessibilityTitle("menu_button_content_description")
                ?: context.getString(R.string.menu_button_content_description)
    }

    fun setMenuIconColor(color: Int) {
        binding.menuBtn.setIconColor(color)
    }

    fun setProgressListener(progressListener: SeekBarProgressListener?) {
        this.progressListener = progressListener
    }

    /**
     * An empty map leaves isThumbnailsEnabled as it was, so thumbnails that were already enabled
     * stay enabled.
     */
    fun setThumbnails(thumbnails: Map<Long, String>) {
        binding.thumbnail.setup(thumbnails)
        if (thumbnails.isNotEmpty()) {
            isThumbnailsEnabled = true
        }
    }

    /**
     * Enabling uses showThumbnails, so the thumbnails still hide themselves one second later
     * unless updates keep arriving.
     */
    fun setTrickPlayMode(isEnabled: Boolean) {
        if (isEnabled) {
            showThumbnails()
        } else {
            hideThumbnails()
        }
    }

    /**
     * The style is stored first because setDuration later reads it to measure the text. Each call
     * installs the SeekBar listener again.
     */
    fun setup(style: ControlsStyle?) {
        this.style = style
        initSeekbar()
        setupRootPaddings(style)
        setupCCButton()
        applyDurationTextStyle(style?.durationTextStyle)
        applyProgressStyle(style?.durationBarStyle)
    }

    fun setupHint(hint: String?, style: FontStyle?, icon: IconModel?) {
        binding.hint?.apply {
            text = hint
            applyTextStyle(style)
        }
        icon?.let { binding.hintIcon?.setIcon(it) }
    }

    fun showHint() {
        binding.hint?.visibility = View.VISIBLE
        binding.hintIcon?.visibility = View.VISIBLE
    }

    /**
     * Driven by playback rather than by the user: it neither notifies progressListener nor changes
     * lastSeekProgress. On Android TV the SeekBar's content description carries the time for
     * screen readers.
     */
    fun update(timeMillis: Long, shouldUpdateThumbs: Boolean) {
        binding.timeText.text = formatVideoTimeText(timeMillis, contentDuration)
        if (context.packageManager.isAndroidTv()) {
            binding.seekContainer.seekBar.contentDescription =
                formatVideoTimeText(timeMillis, contentDuration)
        }
        updateProgress(toProgress(timeMillis, contentDuration))
        if (shouldUpdateThumbs) updateThumbnails(timeMillis)
    }

    /**
     * Converts progress back to milliseconds and flags a backward seek when progress is below the
     * previous value, for example 35 after 40. QUEUE_FLUSH drops any pending announcement, so fast
     * scrubbing speaks only the latest time.
     */
    fun updateByUserMobile(progress: Int) {
        val timeMillis = toTimestamp(progress, contentDuration)
        binding.timeText.text = formatVideoTimeText(timeMillis, contentDuration)
        updateProgress(progress)
        updateThumbnails(timeMillis)
        progressListener?.onProgressChanged(
            timeMillis,
            progress < lastSeekProgress,
        )
        lastSeekProgress = progress
        tts?.speak(toFormattedTime(timeMillis), TextToSpeech.QUEUE_FLUSH, Bundle(), null)
    }
}
