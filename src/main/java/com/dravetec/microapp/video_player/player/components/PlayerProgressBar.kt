/*
 * Draws a horizontal playback bar: a full-width track, ad marker ticks, a filled progress line
 * from the left and an optional round thumb at the progress end. Callers push state through the
 * setters, and onDraw turns it into geometry using the view's current width and height. Progress
 * is on the scale of timeToProgress, whole seconds of the duration, so setVideoDuration must be
 * called before progress or markers can be placed. The companion converts between playback time
 * and that scale in both directions.
 */
package com.dravetec.microapp.video_player.player.components

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.dravetec.core.styling.model.entity.SelectorStyle
import com.dravetec.microapp.video_player.R
import java.util.concurrent.TimeUnit

/**
 * Stroke widths are reapplied in onDraw, so a height change from setProgressHeight affects all
 * three strokes on the next draw.
 */
internal class PlayerProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var videoDuration: Long = 0L

    /**
     * When true, lines use round caps and the end points are pulled inward so the caps stay inside
     * the view.
     */
    private var rounded = false
    private var showThumb = false
    private val backgroundPaint = Paint().apply {
        color = 0xB3979797.toInt()
        isAntiAlias = true
    }
    private var primaryPaint = Paint().apply {
        color = 0xFFFFFFFF.toInt()
        isAntiAlias = true
    }
    private var secondaryPaint = Paint().apply {
        color = 0xB3979797.toInt()
        isAntiAlias = true
    }
    private var adMarkersPaint = Paint()
    /**
     * Marker positions are in the same unit as videoDuration; each is drawn at marker /
     * videoDuration of the width.
     */
    private var adMarkers: MutableList<Float> = arrayListOf()
    private var progress = 0
    private var progressHeight = DEFAULT_PROGRESS_HEIGHT
    /**
     * The thumb diameter is the bar height times a resource integer, so it scales with
     * setProgressHeight.
     */
    private var thumbSize = DEFAULT_PROGRESS_HEIGHT *
            context.resources.getInteger(R.integer.controls_progress_bar_thumb_size_koef)

    fun setProgress(progress: Int) {
        this.progress = progress
        invalidate()
    }

    fun setVideoDuration(videoDuration: Long) {
        this.videoDuration = videoDuration
    }

    /**
     * A null list keeps the current markers; only a non-null list replaces them with a private
     * mutable copy.
     */
    fun setAdMarkers(markers: List<Float>?) {
        markers?.let { adMarkers = it.toMutableList() }
        invalidate()
    }

    fun removeAdMarker(marker: Float) {
        adMarkers.remove(marker)
    }

    fun setIsRounded(rounded: Boolean) {
        this.rounded = rounded
        backgroundPaint.strokeCap = if (rounded) Paint.Cap.ROUND else Paint.Cap.SQUARE
        primaryPaint.strokeCap = if (rounded) Paint.Cap.ROUND else Paint.Cap.SQUARE
        invalidate()
    }

    fun setProgressHeight(progressHeight: Int) {
        this.progressHeight = progressHeight
        val thumbSizeKoef = context.resources.getInteger(R.integer.controls_progress_bar_thumb_size_koef)
        thumbSize = progressHeight * thumbSizeKoef
        requestLayout()
    }

    fun setShowThumb(show: Boolean) {
        this.showThumb = show
        requestLayout()
    }

    /**
     * Normal background colours the track, normal stroke colours the ad markers, and focused
     * background colours both the progress line and the thumb.
     */
    fun applyStyle(progressBarStyle: SelectorStyle?) {
        progressBarStyle?.normal?.background?.toInt()?.let { backgroundPaint.color = it }
        progressBarStyle?.normal?.strokeColor?.toInt()?.let { adMarkersPaint.color = it }
        progressBarStyle?.focused?.background?.toInt()?.let {
            primaryPaint.color = it
            secondaryPaint.color = it
        }
    }

    public override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        primaryPaint.strokeWidth = progressHeight.toFloat()
        backgroundPaint.strokeWidth = progressHeight.toFloat()
        adMarkersPaint.strokeWidth = progressHeight.toFloat()
        // Layers are drawn bottom to top: track, markers, progress, then thumb, so later ones
        // cover earlier ones.
        val midHeight = height.toFloat() / 2
        canvas.drawLine(
            if (rounded) (progressHeight / 2).toFloat() else 0f,
            midHeight,
            if (rounded) (width - progressHeight).toFloat() else width.toFloat(),
            midHeight,
            backgroundPaint
        )
        adMarkers.forEach { marker ->
            canvas.drawLine(
                (marker / videoDuration * width),
                midHeight,
                (marker / videoDuration * width) + AD_MARKER_WIDTH,
                midHeight,
                adMarkersPaint
            )
        }
        // With duration 120000 ms and progress 30, the scale is 120 seconds, so on a 400 px bar
        // the length is 30 / 120 * 400 = 100.
        var progressLength = progress.toFloat() / TimeUnit.MILLISECONDS.toSeconds(videoDuration) * width
        val left = if (rounded) (progressHeight / 2).toFloat() else 0f
        if (rounded) {
            // Rounded bars clamp the end between the start inset and width minus height, matching
            // the track's right end.
            progressLength = progressLength.coerceAtMost((width - progressHeight).toFloat()).coerceAtLeast(left)
        }
        canvas.drawLine(
            left,
            midHeight,
            progressLength,
            midHeight,
            primaryPaint
        )
        // The thumb centre is kept at least one radius from the left edge so the circle is not
        // clipped at progress zero.
        val thumbLeft = progressLength.coerceAtLeast((thumbSize / 2).toFloat())
        if (showThumb) {
            canvas.drawCircle(
                thumbLeft,
                midHeight,
                (thumbSize / 2).toFloat(),
                secondaryPaint
            )
        }
    }

    companion object {
        private const val DEFAULT_PROGRESS_HEIGHT = 8
        private const val AD_MARKER_WIDTH = 8
        const val MAX_PROGRESS = 1000

        /**
         * Returns elapsed time expressed in seconds of the duration: time 30000 of duration 120000
         * gives 0.25 * 120 = 30.
         */
        fun timeToProgress(time: Long, duration: Long): Int {
            return (time.toFloat() / duration * TimeUnit.MILLISECONDS.toSeconds(duration)).toInt()
        }

        /**
         * Inverse of timeToProgress: progress 30 with duration 120000 gives 30 * 120000 / 120 =
         * 30000.
         */
        fun progressToTime(progress: Long, duration: Long): Long {
            return progress * duration / TimeUnit.MILLISECONDS.toSeconds(duration)
        }
    }
}
