/*
 * Runs a repeating main-thread tick that advances a TrickPlayController. Each run adds
 * trickPlaySpeed times 1000 to the controller's offset, calls performJump and posts itself again
 * after the mode's delay. The flags steer the loop: stopped ends the rescheduling, while paused
 * keeps rescheduling without advancing.
 */
package com.dravetec.microapp.video_player.player.trickplay

import android.os.Handler
import android.os.Looper
import java.lang.ref.WeakReference

internal class TrickPlayTask(controller: TrickPlayController) : Runnable {

    /**
     * Held weakly so pending posts do not keep the controller alive; once it is collected, run
     * does nothing and the loop ends.
     */
    private val controllerRef: WeakReference<TrickPlayController> = WeakReference(controller)
    private var handler: Handler? = Handler(Looper.getMainLooper())
    private var mode: Mode = Mode.TRICK_PLAY
    var isRunning = false
        private set
    var isPaused = false
        private set
    private var isStopped = false

    enum class Mode(private val speed: Int) {
        /**
         * These values become the postDelayed delay in milliseconds, so speed 2 in TRICK_PLAY adds
         * 2000 every 500 ms.
         */
        TRICK_PLAY(500),
        SCRUBBING(31);

        val updateSpeed: Long
            get() = speed.toLong()
    }

    fun isScrubbingMode(): Boolean {
        return mode == Mode.SCRUBBING
    }

    fun pause() {
        isPaused = true
        isRunning = false
        isStopped = false
    }

    fun resume() {
        isRunning = true
        isStopped = false
        isPaused = false
    }

    override fun run() {
        controllerRef.get()?.let { controller ->
            if (!isStopped) {
                if (!isPaused) {
                    isRunning = true
                    controller.trickPlayProgress += controller.trickPlaySpeed * (1 * 1000)

                    controller.performJump()
                }
                handler?.postDelayed(this, mode.updateSpeed)
            }
        }
    }

    fun setTrickPlayMode(newMode: Mode) {
        mode = newMode
    }

    fun start() {
        // resume marks the task running before the first tick, so isTrickPlayRunning is already
        // true when start returns.
        resume()
        handler?.post(this)
    }

    fun stop() {
        isStopped = true
        isPaused = false
        isRunning = false

        // Removes the pending tick, so run is not called again after stop.
        handler?.removeCallbacks(this)
    }
}
