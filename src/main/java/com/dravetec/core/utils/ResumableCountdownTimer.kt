/*
 * Countdown that can be paused and resumed by tracking a wall-clock end time and the milliseconds
 * left. start builds a fresh CountDownTimer over the remaining time, and pause cancels it and
 * stores what is left. Subclasses receive onProgress ticks and onFinished.
 */
package com.dravetec.core.utils

import android.os.CountDownTimer
import java.util.concurrent.TimeUnit

abstract class ResumableCountdownTimer(
    val duration: Long,
    var interval: Long = TimeUnit.SECONDS.toMillis(1)
) {
    private var timer: CountDownTimer? = null
    private var paused = true
    private var remaining = duration
    private var endTime = -1L

    /**
     * While the timer runs, the value comes from endTime rather than from the CountDownTimer, and
     * it is clamped at 0.
     */
    fun getRemainingMillis() = (if (paused) remaining else endTime - System.currentTimeMillis())
        .coerceAtLeast(
            minimumValue = 0
        )

    protected abstract fun onFinished()

    protected abstract fun onProgress(remainingMillis: Long, durationMillis: Long)

    private fun createTimer() {
        timer = object : CountDownTimer(remaining, interval) {
            override fun onTick(millisUntilFinished: Long) {
                remaining = endTime - System.currentTimeMillis()
                // Ticks at or past the end time are dropped, so onProgress never receives a
                // non-positive value.
                if (remaining <= 0) return

                onProgress(remaining, duration)
            }

            override fun onFinish() {
                remaining = 0

                onFinished()
            }
        }
    }

    fun reset() {
        timer?.cancel()
        remaining = 0
        paused = true
    }

    fun pause() {
        if (!paused) {
            timer?.cancel()
            remaining = getRemainingMillis()
        }

        paused = true
    }

    @Synchronized
    fun start(): ResumableCountdownTimer {
        if (paused) {
            // For a duration of 10,000 ms paused after 4,000 ms, remaining is 6,000, so this start
            // sets endTime to now plus 6,000.
            endTime = System.currentTimeMillis() + remaining

            createTimer()

            timer?.start()

            paused = false
        }
        return this
    }
}
