/*
 * Drives fast-forward, rewind and scrubbing by keeping an offset from the position where trick
 * play began and letting a TrickPlayTask add to that offset on each tick. Callers must call setup
 * first, then feed setVideoDuration and setCurrentContentPosition, and startTrickPlay picks the
 * action for a TrickPlayType. On each tick the task raises trickPlayProgress by trickPlaySpeed
 * times 1000 and calls performJump. performJump clamps the result to the video, stores it as the
 * new content position and reports it to the listener. Reaching either end, or calling
 * cancelTrickPlay, stops the task and reports the final position through onTrickPlayFinished.
 */
package com.dravetec.microapp.video_player.player.trickplay

internal class TrickPlayController {

    companion object {
        private const val BASE_TRICK_PLAY_SPEED = 2
        private const val SCRUBBING_SPEED = 4
        private const val MAX_TRICK_PLAY_SPEED = 32
    }

    private var listener: TrickPlayActionsListener? = null
    private var trickPlayTask: TrickPlayTask? = null
    /**
     * Signed: positive moves forward and negative moves backward. The task reads it on every tick,
     * and the speed steps below change it during a run.
     */
    var trickPlaySpeed: Int = BASE_TRICK_PLAY_SPEED
    private var contentProgress: Long = 0L
    private var startTrickPlayPosition: Long = 0L
    /**
     * Offset from startTrickPlayPosition, not an absolute position; the task adds to it on each
     * tick.
     */
    var trickPlayProgress: Long = 0L
    /**
     * Absolute position last reported to the listener; this is what onTrickPlayFinished receives.
     */
    private var finalTrickPlayProgress: Long = 0L
    private var videoDuration: Long = 0L
    private var currentTrickPlayType: TrickPlayType = TrickPlayType.NONE

    /**
     * Also drops the task, so setup must be called again before trick play can start.
     */
    private fun clearTrickPlay() {
        videoDuration = 0L
        contentProgress = 0L
        trickPlayTask?.stop()
        trickPlayTask = null
    }

    private fun fastForward() {
        if (isTrickPlayRunning()) {
            when {
                // Each press while running doubles the speed: 2, 4, 8, 16, 32, and a press at 32
                // wraps back to 2.
                trickPlaySpeed in 1 until MAX_TRICK_PLAY_SPEED -> {
                    trickPlaySpeed *= BASE_TRICK_PLAY_SPEED
                }
                trickPlaySpeed >= MAX_TRICK_PLAY_SPEED -> trickPlaySpeed = BASE_TRICK_PLAY_SPEED
                else -> {
                    // running in the opposite direction: restart as fast forward
                    cancelTrickPlay(false)
                    // cancelTrickPlay has stopped the task, so isTrickPlayRunning is now false and
                    // this call takes the start branch. No finished event is sent for the
                    // reversal.
                    fastForward()
                }
            }
        } else {
            // A fresh run starts its offset at zero from the current content position.
            refreshTrickPlayProgress()
            trickPlaySpeed = BASE_TRICK_PLAY_SPEED
            runTrickPlay(TrickPlayTask.Mode.TRICK_PLAY)
        }
    }

    private fun isTrickPlayInScrubbingMode(): Boolean {
        return trickPlayTask?.isScrubbingMode() ?: false
    }

    private fun refreshTrickPlayProgress() {
        trickPlayProgress = 0L
        finalTrickPlayProgress = 0L
        startTrickPlayPosition = contentProgress
    }

    private fun rewind() {
        if (isTrickPlayRunning()) {
            when {
                // Mirrors fastForward: -2, -4, -8, -16, -32, then back to -2.
                trickPlaySpeed > -MAX_TRICK_PLAY_SPEED && trickPlaySpeed < 0 -> {
                    trickPlaySpeed *= BASE_TRICK_PLAY_SPEED
                }
                trickPlaySpeed <= -BASE_TRICK_PLAY_SPEED -> trickPlaySpeed = -BASE_TRICK_PLAY_SPEED
                else -> {
                    // running in the opposite direction: restart as rewind
                    cancelTrickPlay(false)
                    rewind()
                }
            }
        } else {
            refreshTrickPlayProgress()
            trickPlaySpeed = -BASE_TRICK_PLAY_SPEED
            runTrickPlay(TrickPlayTask.Mode.TRICK_PLAY)
        }
    }

    /**
     * The mode is set before start so the rescheduled ticks use its delay. The listener hears of
     * the start after the task has been posted.
     */
    private fun runTrickPlay(mode: TrickPlayTask.Mode) {
        trickPlayTask?.setTrickPlayMode(mode)
        trickPlayTask?.start()
        listener?.onTrickPlayStarted(currentTrickPlayType)
    }

    private fun scrubBackward() {
        if (isTrickPlayRunning()) {
            // A press during fast forward or rewind ends that run, with a finished event, instead
            // of switching to scrubbing. A press during scrubbing does nothing.
            if (!isTrickPlayInScrubbingMode()) {
                cancelTrickPlay()
            }
        } else {
            refreshTrickPlayProgress()
            trickPlaySpeed = -SCRUBBING_SPEED
            runTrickPlay(TrickPlayTask.Mode.SCRUBBING)
        }
    }

    private fun scrubForward() {
        if (isTrickPlayRunning()) {
            if (!isTrickPlayInScrubbingMode()) {
                cancelTrickPlay()
            }
        } else {
            refreshTrickPlayProgress()
            trickPlaySpeed = SCRUBBING_SPEED
            runTrickPlay(TrickPlayTask.Mode.SCRUBBING)
        }
    }

    /**
     * Does nothing unless the task is running or paused, so repeated calls report at most one
     * finish until trick play starts again.
     */
    fun cancelTrickPlay(notifyListener: Boolean = true) {
        if (isTrickPlayRunning() || isTrickPlayPaused()) {
            trickPlayTask?.stop()
            if (notifyListener) {
                listener?.onTrickPlayFinished(finalTrickPlayProgress, currentTrickPlayType)
            }
        }
    }

    fun isTrickPlayPaused(): Boolean {
        return trickPlayTask?.isPaused ?: false
    }

    fun isTrickPlayRunning(): Boolean {
        return trickPlayTask?.isRunning ?: false
    }

    fun pauseTrickPlay() {
        trickPlayTask?.pause()
    }

    fun performJump() {
        var cancelTask = false
        // Example: start 10000, duration 60000, speed 32. Ticks add 32000, giving 42000, then
        // 74000, which is clamped to an offset of 50000; 60000 is reported and the run ends.
        val currentProgress = startTrickPlayPosition + trickPlayProgress
        if (currentProgress >= videoDuration && trickPlaySpeed > 0) {
            trickPlayProgress = videoDuration - startTrickPlayPosition
            cancelTask = true
        } else if (currentProgress <= 0 && trickPlaySpeed < 0) {
            trickPlayProgress = -startTrickPlayPosition
            cancelTask = true
        }
        finalTrickPlayProgress = startTrickPlayPosition + trickPlayProgress
        // Written back so the next run starts where this one stopped.
        contentProgress = finalTrickPlayProgress
        listener?.onTrickPlayProgressUpdated(finalTrickPlayProgress)
        if (cancelTask) {
            cancelTrickPlay()
        }
    }

    fun release() {
        clearTrickPlay()
    }

    fun resumeTrickPlay() {
        trickPlayTask?.resume()
    }

    fun setCurrentContentPosition(position: Long) {
        contentProgress = position
    }

    fun setVideoDuration(duration: Long) {
        videoDuration = duration
    }

    fun setup(listener: TrickPlayActionsListener) {
        this.listener = listener
        trickPlayTask = TrickPlayTask(this)
    }

    fun startTrickPlay(type: TrickPlayType) {
        // Nothing starts at or past the end, and that includes a duration still at its initial 0.
        // NONE falls through without action.
        if (contentProgress < videoDuration) {
            currentTrickPlayType = type

            when (type) {
                TrickPlayType.SCRUB_FORWARD -> scrubForward()
                TrickPlayType.SCRUB_BACKWARD -> scrubBackward()
                TrickPlayType.FAST_FORWARD -> fastForward()
                TrickPlayType.REWIND -> rewind()

                else -> {
                }
            }
        }
    }

    interface TrickPlayActionsListener {

        fun onTrickPlayStarted(type: TrickPlayType)

        fun onTrickPlayProgressUpdated(progress: Long)

        fun onTrickPlayFinished(progress: Long, type: TrickPlayType)
    }
}
