/*
 * Renders a square download button whose background icon, clickability and accessibility
 * description follow a DownloadState, and draws a circular progress ring over it while the state
 * is Downloading, InProgress or Preparing. setup stores the style and model and resets the view to
 * Paused. A click then either starts a download through the repository or posts a pop-up event.
 * States come from observeDownload for the model's nid, are converted by DownloadsMapper and are
 * passed to updateState, which also tells the StateListener the new content description.
 */
package com.dravetec.components.downloads

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.TransitionDrawable
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.FrameLayout
import androidx.appcompat.content.res.AppCompatResources
import com.dravetec.base.common.viewScope
import com.dravetec.components.CategoryPickerResources
import com.dravetec.components.ComponentStrings
import com.dravetec.components.downloads.mapping.DownloadsMapper
import com.dravetec.components.downloads.model.DownloadComponentModel
import com.dravetec.components.downloads.model.DownloadComponentStyle
import com.dravetec.components.downloads.model.DownloadState
import com.dravetec.components.downloads.model.DownloadTransitionMode
import com.dravetec.components.progress_view.model.ProgressBarStyle
import com.dravetec.core.analytics.AnalyticsTracker
import com.dravetec.core.downloads.DownloadRepository
import com.dravetec.core.downloads.event_bus.ShowPopUpBus
import com.dravetec.core.downloads.event_bus.events.DownloadEvent
import com.dravetec.core.extensions.cancelIfActive
import com.dravetec.core.extensions.isAccessibilityServiceEnabled
import com.dravetec.core.extensions.sendAccessibilityFocus
import com.dravetec.core.message.AmcnResources
import com.dravetec.core.styling.StyleProvider
import com.dravetec.core.utils.AppLogger
import com.dravetec.di.AppKoinComponent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import org.koin.core.component.inject

/**
 * Circular download progress control with transition-back behavior.
 */
open class DownloadComponent @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), AppKoinComponent {
    /**
     * Called at the end of every updateState with the state field and the content description that
     * was just set.
     */
    interface StateListener {
        fun onStateChanged(state: DownloadState, label: String)
    }

    val stylingManager by inject<StyleProvider>()
    val downloads by inject<DownloadRepository<*>>()
    val analytics by inject<AnalyticsTracker>()
    private val popUpEventBus by inject<ShowPopUpBus>()
    private val amcnResources by inject<AmcnResources>()

    private val mapper = DownloadsMapper()

    /**
     * Starts as Paused and is normally changed by updateState, but showCompletedState and
     * playTransition set it to Idle directly, and no listener is notified when they do.
     */
    private var state: DownloadState = DownloadState.Paused
    /**
     * Percentage from 0 to 100 that drawProgress turns into a sweep angle.
     */
    private var progress: Float = 0f
    /**
     * Canvas angles start at three o'clock and run clockwise, so -90 starts the arc at the top.
     */
    private val startAngle: Int = -90

    private var progressColor: Int = Color.GREEN
    private var trackColor: Int = Color.LTGRAY
    private var strokeWidth: Float = 12f

    /**
     * Inset by half the stroke width so the stroke is drawn inside the view; onMeasure and
     * setStrokeWidth recompute it.
     */
    private val arcBounds = RectF()
    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Holds the current status collection, which is cancelled before each new subscription.
     */
    private var statusJob: Job? = null

    private var model: DownloadComponentModel? = null
    private var labelStyle: DownloadComponentStyle? = null
    /**
     * Receives the state after each click, while listener receives it after each state update.
     */
    private var stateChangeListener: ((DownloadState) -> Unit)? = null
    private var listener: StateListener? = null

    /**
     * Configure the component with style + data.
     */
    fun setup(
        styleId: String?,
        configModel: DownloadComponentModel,
        onStateChange: ((DownloadState) -> Unit)? = null,
        stateListener: StateListener? = null
    ) {
        // Must run before updateState, because updateState reads labelStyle and model.
        labelStyle = DownloadComponentStyle.create(styleId, stylingManager)
        stateChangeListener = onStateChange
        model = configModel
        listener = stateListener

        // Only resets the visuals; the status subscription starts from onAttachedToWindow or
        // startDownload.
        updateState(DownloadState.Paused)
        setClickHandler()
    }

    private fun setClickHandler() {
        setOnClickListener { view ->
            onButtonClick(view)
        }
    }

    private fun onButtonClick(view: View) {
        // Clicks on Completed are dropped before the callback, so onStateChange is not invoked for
        // them.
        if (state == DownloadState.Completed) return

        // Preparing, Idle and any other state fall to else, but they still reach the callback
        // below.
        when (state) {
            DownloadState.Paused -> startDownload()
            is DownloadState.InProgress,
            is DownloadState.Downloading,
            is DownloadState.Failed -> publishPopUpEvent()
            else -> Unit
        }

        // Reports the state as it is when the handler ends; states from the download flow arrive
        // separately through updateState.
        stateChangeListener?.invoke(state)
    }


    /**
     * Controls whether dispatchDraw draws the ring; Idle, Paused, Failed and Completed show only
     * the background.
     */
    private fun isInProgress(): Boolean {
        return state is DownloadState.Downloading ||
                state is DownloadState.InProgress ||
                state is DownloadState.Preparing
    }

    /**
     * Update current state and visuals.
     */
    private fun updateState(newState: DownloadState) {
        // Kept so that repeated InProgress updates can be told apart from the first one.
        val oldState = state

        state = newState
        // Stops the spin started in the Completed branch whenever any new state arrives.
        clearAnimation()

        when (newState) {
            DownloadState.Paused -> {
                setBackgroundResource(CategoryPickerResources.ic_download)
                // Each description falls back from the model's TTS text, to the remote
                // accessibility title, to the bundled string resource.
                val accessibilityMessage = model?.statesTTS?.notDownloaded
                    ?: amcnResources.getAccessibilityTitle("click_to_start_downloading")
                    ?: context.getString(ComponentStrings.click_to_start_downloading)
                contentDescription = accessibilityMessage
            }

            DownloadState.Completed -> {
                // With an accessibility service running, Completed disables clicks and moves focus
                // to the view.
                if (isAccessibilityServiceEnabled(context)) {
                    isClickable = false
                    sendAccessibilityFocus()
                }
                setBackgroundResource(CategoryPickerResources.ic_download_preparing)
                startAnimation(createSpinAnimation())
                contentDescription = model?.statesTTS?.preparing
                    ?: amcnResources.getAccessibilityTitle("downloading_is_preparing")
                    ?: context.getString(ComponentStrings.downloading_is_preparing)
            }

            is DownloadState.InProgress ->
                if (oldState is DownloadState.InProgress) {
                    // A repeated InProgress update only moves the ring, leaving the icon, style
                    // and description as they are.
                    progress = newState.progress.toFloat()
                    invalidate()
                } else {
                    isClickable = true
                    setLabelText(labelStyle?.loaderKey)
                    progress = newState.progress.toFloat()
                    setBackgroundResource(CategoryPickerResources.ic_download_stop)
                    invalidate()
                    contentDescription = model?.statesTTS?.inProgress
                        ?: amcnResources.getAccessibilityTitle("click_to_stop_downloading")
                        ?: context.getString(ComponentStrings.click_to_stop_downloading)
                }

            is DownloadState.Downloading -> {
                isClickable = true
                setLabelText(labelStyle?.loaderPauseKey)
                progress = newState.progress.toFloat()
                setBackgroundResource(CategoryPickerResources.ic_download_resume)
                invalidate()
                contentDescription = model?.statesTTS?.paused
                    ?: amcnResources.getAccessibilityTitle("downloading_on_pause")
                    ?: context.getString(ComponentStrings.downloading_on_pause)
            }

            DownloadState.Preparing -> {
                isClickable = true
                // This may set state to Idle through showCompletedState, in which case the
                // listener below is told Idle rather than Preparing.
                handleSuccessTransition()
                contentDescription = model?.statesTTS?.downloaded
                    ?: amcnResources.getAccessibilityTitle("downloading_completed")
                    ?: context.getString(ComponentStrings.downloading_completed)

                if (isAccessibilityServiceEnabled(context)) {
                    sendAccessibilityFocus()
                }
            }

            is DownloadState.Failed -> {
                isClickable = true
                setBackgroundResource(CategoryPickerResources.ic_download_failed)
                contentDescription = model?.statesTTS?.failed
                    ?: amcnResources.getAccessibilityTitle("downloading_failed")
                    ?: context.getString(ComponentStrings.downloading_failed)
            }

            else -> Unit
        }

        // Passes the state field, not newState, so changes made during the branch are reported.
        listener?.onStateChanged(state, contentDescription.toString())
    }

    private fun createSpinAnimation(): RotateAnimation {
        // Turns once around the view's centre every 2000 ms at constant speed.
        return RotateAnimation(
            0f,
            360f,
            Animation.RELATIVE_TO_SELF,
            0.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f
        ).apply {
            repeatMode = Animation.INFINITE
            repeatCount = Animation.INFINITE
            duration = 2000
            interpolator = LinearInterpolator()
        }
    }

    private fun handleSuccessTransition() {
        // In TRANSITION_ON_SUCCESS mode, a progress of 0 switches straight to the downloaded icon
        // and Idle. Otherwise the success icon shows with a full ring until the delayed crossfade.
        // Any other mode keeps the success icon and the full ring.
        if (DownloadTransitionMode.TRANSITION_ON_SUCCESS == model?.successIndicatorMode) {
            // progress still holds the value from the last Downloading or InProgress update, and
            // it is 0 if none arrived.
            if(progress == 0f) {
                showCompletedState()
            } else {
                showCompletedThenReset()
            }
        } else {
            showIdleState()
        }
    }

    private fun showCompletedState() {
        isClickable = true
        val errorDrawable = CategoryPickerResources.ic_downloaded
        setBackgroundResource(errorDrawable)
        state = DownloadState.Idle
    }

    private fun showCompletedThenReset() {
        showIdleState()
        scheduleTransitionBack()
    }

    private fun showIdleState() {
        setLabelText(labelStyle?.loaderKey)

        // Without an accessibility service the success view ignores clicks until
        // showCompletedState or playTransition makes it clickable again.
        if (!isAccessibilityServiceEnabled(context)) {
            isClickable = false
        }

        val initialDrawable = CategoryPickerResources.ic_download_success
        setBackgroundResource(initialDrawable)
        // State is still Preparing here, so isInProgress is true and the ring is drawn as a full
        // circle.
        progress = 100f
        invalidate()
    }

    override fun dispatchDraw(canvas: Canvas) {
        // Drawing after super places the ring above any children, and the background stays
        // beneath.
        super.dispatchDraw(canvas)
        if (isInProgress()) {
            drawProgress(canvas)
        }
    }

    private fun drawProgress(canvas: Canvas) {
        canvas.drawOval(arcBounds, trackPaint)
        // For example, progress 40 gives 360 * 40 / 100 = 144 degrees of sweep.
        val sweep = 360 * progress / 100
        canvas.drawArc(arcBounds, startAngle.toFloat(), sweep, false, progressPaint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val defaultWidth = View.getDefaultSize(suggestedMinimumWidth, widthMeasureSpec)
        val defaultHeight = View.getDefaultSize(suggestedMinimumHeight, heightMeasureSpec)
        // Forces a square: a 120 by 80 default measures as 80 by 80.
        val size = minOf(defaultWidth, defaultHeight)
        setMeasuredDimension(size, size)

        val stroke = strokeWidth
        val padding = 0f
        // With a stroke of 12 and a size of 80, the bounds run from 6 to 74 on both axes.
        arcBounds.set(
            padding + stroke / 2,
            padding + stroke / 2,
            size - stroke / 2,
            size - stroke / 2
        )
    }

    private fun setLabelText(rawStyle: String?) {
        if (rawStyle != null) {
            // A null key changes nothing, so the previous colors and width stay in use.
            val progressStyle = ProgressBarStyle.fromStyling(rawStyle, stylingManager)
            applyProgressModel(progressStyle)
        }
    }

    private fun startDownload() {
        val nid = model?.nid
        val endpoint = model?.endpoint

        // Both values are needed. The subscription starts before the request so that the states it
        // causes are observed.
        if (nid != null && endpoint != null) {
            subscribeToDownloadButtonState()
            downloads.renameDownload(nid, endpoint)
        }
    }

    private fun scheduleTransitionBack() {
        // Posted on the view's handler after 3000 ms; nothing here removes the callback.
        postDelayed({ playTransition() }, 3000)
    }

    private fun playTransition() {
        val completedDrawable =
            AppCompatResources.getDrawable(context, CategoryPickerResources.ic_download_success)

        val idleDrawable =
            AppCompatResources.getDrawable(context, CategoryPickerResources.ic_downloaded)

        // Crossfades from the success icon to the downloaded icon over 50 ms.
        val transition = TransitionDrawable(arrayOf(completedDrawable, idleDrawable))
        transition.isCrossFadeEnabled = true

        isClickable = true
        background = transition
        transition.startTransition(50)

        // Idle is outside isInProgress, so the ring stops being drawn on the next draw.
        state = DownloadState.Idle
    }

    private fun applyProgressModel(model: ProgressBarStyle?) {
        val prog = model?.progressStyle?.normal
        val bg = model?.backgroundStyle?.normal
        val progColor = prog?.strokeColor
        val trackColor = bg?.strokeColor

        // Colors are applied only when both are present, while the stroke width below is applied
        // on its own.
        if (progColor != null && trackColor != null) {
            setProgressColors(progColor.toInt(), trackColor.toInt())
        }

        prog?.strokeWidth?.let { setStrokeWidth(it.toFloat()) }
        applyPaintStyles()
    }

    private fun setProgressColors(progress: Int, track: Int) {
        progressColor = progress
        trackColor = track
        progressPaint.color = progressColor
        trackPaint.color = trackColor
        invalidate()

        // A relayout is requested only when no accessibility service is running, which matches the
        // else branch in setStrokeWidth.
        if (!isAccessibilityServiceEnabled(context)) {
            requestLayout()
        }
    }

    private fun setStrokeWidth(width: Float) {
        strokeWidth = width
        trackPaint.strokeWidth = width
        progressPaint.strokeWidth = width
        invalidate()

        // With an accessibility service on, no relayout is requested, so arcBounds is updated
        // here from the measured size with the new stroke inset.
        if (!isAccessibilityServiceEnabled(context)) {
            requestLayout()
        } else {
            val size = measuredWidth.toFloat()
            arcBounds.set(width / 2, width / 2, size - width / 2, size - width / 2)
        }
    }

    /**
     * STROKE style makes drawOval and drawArc outline the shapes instead of filling them.
     */
    private fun applyPaintStyles() {
        trackPaint.style = Paint.Style.STROKE

        progressPaint.style = Paint.Style.STROKE
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Resubscribes on each attach. Before setup the model is null, so the call returns without
        // subscribing.
        subscribeToDownloadButtonState()
    }

    private fun subscribeToDownloadButtonState() {
        // A null or empty nid leaves any existing subscription in place.
        val nid = model?.nid ?: return
        if (nid.isEmpty()) return

        // The previous job is cancelled so that only one collection updates this view.
        statusJob?.cancelIfActive()
        // observeDownload runs on IO and the mapping on Main, then updateState runs in the
        // collector in viewScope. An error is logged and ends the collection.
        statusJob = downloads
            .observeDownload(nid)
            .flowOn(Dispatchers.IO)
            .map(transform = mapper::convert)
            .flowOn(Dispatchers.Main)
            .onEach(action = ::updateState)
            .catch { cause ->
                AppLogger.debugWithThrowable(TAG, "Download status error", cause)
            }
            .launchIn(scope = viewScope)
    }

    private fun publishPopUpEvent() {
        // nid may be null if no model has been set up.
        popUpEventBus.post(DownloadEvent.ShowPopUpEvent(nid = model?.nid))
    }

    companion object {
        private val TAG = FlowCollector::class.java.simpleName
    }
}
