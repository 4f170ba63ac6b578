/*
 * A button that counts down a number of seconds, showing the remaining seconds after its caption
 * and drawing a progress bar over itself. Timing lives in an AnimatedButtonTimer and drawing in a
 * CountDownRenderer that reads the same timer, and the public start, pause, resume and stop
 * methods drive both together. The timer listener is installed and the renderer bound to this view
 * only in onAttachedToWindow, and both are cleared on detach, so ticks and redraws reach only an
 * attached view. Colors come first from XML attributes and are replaced from the styling provider
 * when bind runs.
 */
package com.dravetec.components.animatedButton

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Canvas
import android.graphics.Rect
import android.util.AttributeSet
import com.dravetec.components.R
import com.dravetec.components.button.Button
import com.dravetec.components.button.model.ButtonModel
import java.util.concurrent.TimeUnit

class CountDownButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : Button(context, attrs, defStyle) {

    private var text: String? = null
    private var autoStart: Boolean = false
    private var callback: OnCountdownFinishedListener? = null
    private val controller: AnimatedButtonTimer = AnimatedButtonTimer()
    private val renderer: CountDownRenderer = CountDownRenderer(controller)

    init {
        // Clearing this flag makes the view call onDraw, where the renderer paints the progress
        // bar.
        setWillNotDraw(false)
        applyStyleAttributes(context, attrs)
        // Until a countdown is started with its own length, the timer duration is 30 seconds.
        setCountDownSecondsOrDefault(30)
    }

    private fun setAnimationColors(themedAttributes: TypedArray) {
        // Attributes missing from the XML give 0, which is not null, so they overwrite the
        // renderer's colors with 0.
        renderer.setColors(
            progressColor = themedAttributes.getColor(R.styleable.CountDownButton_progressColor, 0),
            idleColor = themedAttributes.getColor(R.styleable.CountDownButton_idleColor, 0)
        )
    }

    private fun applyStyleAttributes(context: Context, attrs: AttributeSet?) {
        val themedAttributes = context.obtainStyledAttributes(attrs, R.styleable.CountDownButton)
        setAnimationColors(themedAttributes)
        themedAttributes.recycle()
    }

    fun reset() {
        stopCountDown()
    }

    val remainingTime: Long
        get() = controller.getRemainingMillis()

    /**
     * renderer.stop only cancels the animator and leaves the bar active, so it stays drawn at its
     * last fraction until resumeCountDown.
     */
    fun pauseCountDown() {
        controller.pause()
        renderer.stop()
    }

    fun resumeCountDown() {
        // restartAnimation builds a new animator from the timer's remaining time, so the bar
        // continues from where the timer resumes instead of from zero.
        controller.resume()
        renderer.restartAnimation()
    }

    /**
     * Stores the caption used for the seconds suffix, restyles the bar from the component key and
     * wraps the caller's handlers: a click always stops the countdown before the caller's click
     * handler runs, and with countdownAutostart gaining focus starts a countdownSeconds countdown
     * while losing focus stops it. The caller's focus handler runs on every focus change.
     */
    fun bind(
        tag: String,
        countdownSeconds: Long,
        buttonModel: ButtonModel,
        countdownAutostart: Boolean,
        onAnimatedButtonClick: () -> Unit,
        onAnimatedButtonFocusChanged: (CountDownButton, Boolean) -> Unit
    ) {
        text = buttonModel.caption
        setAnimationColors(tag)
        setup(
            tag,
            buttonModel,
            {
                stopCountDown()
                onAnimatedButtonClick.invoke()
            },
            { _, focused ->
                if (countdownAutostart) {
                    if (focused) {
                        startCountDown(countdownSeconds)
                    } else {
                        stopCountDown()
                    }
                }
                onAnimatedButtonFocusChanged.invoke(this, focused)
            }
        )
        setAdjustIconViewBound(true)
    }

    /**
     * Overwrites the timer duration, for example 10 seconds becomes 10000 ms, then starts it; with
     * animate false the timer runs but the bar is hidden.
     */
    fun startCountDown(countdownSeconds: Long, animate: Boolean = true) {
        controller.setDurationMillis(TimeUnit.SECONDS.toMillis(countdownSeconds))
        updateAnimation(animate)
    }

    private fun updateAnimation(animate: Boolean) {
        // The renderer builds its animator from the timer's duration and remaining time, so the
        // timer is started before the bar.
        controller.start()
        when (animate) {
            true -> renderer.startProgress()
            false -> renderer.stopProgress()
        }
    }

    /**
     * Besides storing the finish listener this starts the timer with its current duration;
     * autoStart only decides whether ticks write the seconds into the caption, and animate
     * defaults to false, which hides the bar.
     */
    fun setCallback(callback: OnCountdownFinishedListener, autoStart: Boolean = true, animate: Boolean = false) {
        this.callback = callback
        this.autoStart = autoStart
        updateAnimation(animate = animate)
    }

    fun stopCountDown() {
        controller.stop()
        renderer.stopProgress()
    }

    /**
     * With caption "Next" and 5 seconds the caption becomes "Next 5"; at 0 seconds the plain
     * caption returns, and with no stored caption nothing changes.
     */
    fun showSeconds(seconds: Long) {
        val localText = text
        when {
            seconds != 0L && localText != null -> setCaption("$localText $seconds")
            localText != null -> setCaption(localText)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        controller.setListener(object : AnimatedButtonTimer.AnimatedButtonListener {
            override fun onTick(millisUntilFinished: Long, controllerCurrentDuration: Long) {
                // toSeconds truncates, so 4999 ms shows 4 and the last partial second shows the
                // plain caption.
                val seconds = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished)
                if (autoStart) {
                    showSeconds(seconds)
                }
            }

            override fun onFinish() {
                val localText = text
                if (localText != null) {
                    setCaption(localText)
                }
                // The caption is restored before the listener is told the countdown ended; a
                // cancel restores it without notifying.
                callback?.onCountdownFinished()
            }

            override fun onCancel() {
                val localText = text
                if (localText != null) {
                    setCaption(localText)
                }
            }
        })
        renderer.attachView(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The callback is cleared before stopping, so a finish reported during teardown calls no
        // listener; the timer is released only after the countdown is stopped.
        callback = null
        stopCountDown()
        renderer.clearTargetView()
        controller.release()
    }

    public override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        renderer.drawProgress(canvas, width, height)
    }

    override fun onFocusChanged(gainFocus: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        // The renderer's flag picks the focused or idle paint for the elapsed part of the bar when
        // it is next drawn.
        if (renderer.focused != gainFocus) {
            renderer.focused = gainFocus
        }
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)
    }

    // -- Timer related functionality --//

    fun setCountDownSecondsOrDefault(timeInSeconds: Long?) {
        // A null argument gives 30 seconds; this method sets only the duration and does not call
        // start.
        controller.setDurationMillis(TimeUnit.SECONDS.toMillis(timeInSeconds ?: 30L))
    }

    /**
     * Listener notified when the countdown finishes.
     */
    interface OnCountdownFinishedListener {
        /**
         * Called when the countdown ends.
         */
        fun onCountdownFinished()
    }

    /**
     * The selector's normal background becomes the color of the part still to run, and the
     * progress selector's normal and focused backgrounds become the elapsed-part colors. Any value
     * that resolves to null leaves the renderer's previous color in place.
     */
    private fun setAnimationColors(componentKey: String) {
        val style = CountDownButtonStyle.create(componentKey, stylingManager)
        val selectorStyle = style?.selector
        val progressStyle = style?.progressSelector

        renderer.setColors(
            progressColor = selectorStyle?.normal?.background,
            idleColor = progressStyle?.normal?.background,
            focusedAccentColor = progressStyle?.focused?.background
        )
    }
}
