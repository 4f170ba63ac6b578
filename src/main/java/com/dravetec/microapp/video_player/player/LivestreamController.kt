/*
 * Tracks the live program on air and reports its progress to a LivestreamActionsListener. A
 * program passed to setupAndProcessLiveProgram gets its schedule text and duration filled in and
 * becomes currentProgram, which the countdown timer reads. A once-per-second timer runs until the
 * program's end time; playbackStopped and release cancel it. Each tick reports elapsed millis and
 * a time-left message, and the finish callback reports the end time in seconds.
 */
package com.dravetec.microapp.video_player.player

import android.os.CountDownTimer
import com.dravetec.core.message.AmcnResources
import com.dravetec.core.utils.DateFormatter
import com.dravetec.microapp.video_player.di.VideoPlayerKoinComponent
import com.dravetec.microapp.video_player.model.LiveProgram
import java.util.Locale
import java.util.concurrent.TimeUnit
import org.koin.core.component.inject

internal class LivestreamController : VideoPlayerKoinComponent {
    private val resources: AmcnResources by inject()
    private var currentProgram: LiveProgram? = null
    private var progressTimer: CountDownTimer? = null

    private var listener: LivestreamActionsListener? = null

    fun setup(listener: LivestreamActionsListener) {
        this.listener = listener
    }

    /**
     * Returns a copy of program with the derived fields filled, and keeps the copy for the timer.
     * A timer that is already running keeps the program it captured when it was created.
     */
    fun setupAndProcessLiveProgram(program: LiveProgram): LiveProgram {
        val formattedTime = formatScheduleTimeMessage(program)
        val programDuration = calculateProgramDuration(program)
        val processedProgram = program.copy(
            scheduleTimeText = formattedTime,
            liveProgramDurationMillis = programDuration,
        )
        currentProgram = processedProgram

        return processedProgram
    }

    fun setupAndProcessNextProgram(program: LiveProgram): LiveProgram {
        val processedProgram = setupAndProcessLiveProgram(program)
        startTimer()

        return processedProgram
    }

    /**
     * Measures remaining time against the wall clock. For example, 5,400,000 ms left gives 1 hour
     * and 30 minutes; under one hour, only minutes and the min_left title are shown.
     */
    private fun createTimeToEndMessage(program: LiveProgram): String {
        val programEndTime = program.liveProgramEndTimeMillis
        val currentTime = System.currentTimeMillis()
        val timeLeftMs = programEndTime - currentTime
        val hoursLeft = TimeUnit.MILLISECONDS.toHours(timeLeftMs)
        val minutesLeft = TimeUnit.MILLISECONDS.toMinutes(
            timeLeftMs - TimeUnit.HOURS.toMillis(hoursLeft),
        )

        return if (hoursLeft == 0L) {
            "$minutesLeft ${resources.getTitle("min_left")}"
        } else {
            "$hoursLeft${resources.getTitle("hr")} $minutesLeft ${resources.getTitle("min_left")}"
        }
    }

    fun playbackStopped() {
        clearTimer()
    }

    fun playbackStarted() {
        startTimer()
    }

    /**
     * The null check stops a second call from starting a parallel timer. If currentProgram is
     * null, no timer is created and nothing starts.
     */
    private fun startTimer() {
        if (progressTimer == null) {
            initializeTimer()
            progressTimer?.start()
        }
    }

    fun release() {
        clearTimer()
        listener = null
        currentProgram = null
    }

    private fun initializeTimer() {
        currentProgram?.let { currentProgram ->
            val programEndTime = currentProgram.liveProgramEndTimeMillis
            // The countdown runs from now rather than from the start time, so a program joined
            // midway ticks only for what remains.
            val timerDuration = programEndTime - System.currentTimeMillis()
            progressTimer = object : CountDownTimer(
                timerDuration,
                PROGRESS_UPDATE_INTERVAL,
            ) {
                override fun onFinish() {
                    // The timer is cleared before the listener is notified, so a next program set
                    // up from that callback can start a fresh timer.
                    clearTimer()
                    listener?.onCurrentLiveProgramFinished(
                        TimeUnit.MILLISECONDS.toSeconds(currentProgram.liveProgramEndTimeMillis),
                    )
                }

                override fun onTick(millisUntilFinished: Long) {
                    // Computes elapsed time within the program: a duration of 3,600,000 with
                    // 600,000 remaining gives progress of 3,000,000 ms.
                    val progress = currentProgram.liveProgramDurationMillis - millisUntilFinished
                    val timeLeftMessage = createTimeToEndMessage(currentProgram)
                    listener?.onStreamProgressChanged(progress, timeLeftMessage)
                }
            }
        }
    }

    private fun clearTimer() {
        progressTimer?.cancel()
        progressTimer = null
    }

    private fun calculateProgramDuration(program: LiveProgram): Long {
        val programStartTimeMs = program.liveProgramStartTimeMillis
        val programEndTimeMs = program.liveProgramEndTimeMillis

        return programEndTimeMs - programStartTimeMs
    }

    private fun formatScheduleTimeMessage(program: LiveProgram): String {
        val programStartTime = program.liveProgramStartTimeMillis
        val programEndTime = program.liveProgramEndTimeMillis
        val dateFormatter = DateFormatter
        val startPeriod = dateFormatter.formatTime(programStartTime, AM_PM_PATTERN, Locale.getDefault())
        val endPeriod = dateFormatter.formatTime(programEndTime, AM_PM_PATTERN, Locale.getDefault())
        // The start time carries its am/pm marker only when the marker differs from the end's. The
        // result is lowercased, so 9:00 to 10:30 pm reads 09:00 - 10:30pm.
        val dateFormatPattern: String = if (startPeriod == endPeriod) {
            SCHEDULE_TIME_PATTERN
        } else {
            SCHEDULE_TIME_PATTERN_WITH_PM_AM
        }

        return (
            "${dateFormatter.formatTime(programStartTime, dateFormatPattern, Locale.getDefault())} - " +
                "${dateFormatter.formatTime(programEndTime, SCHEDULE_TIME_PATTERN_WITH_PM_AM, Locale.getDefault())}"
            ).lowercase(Locale.ROOT)
    }

    interface LivestreamActionsListener {
        fun onCurrentLiveProgramFinished(programEndTimeSeconds: Long)
        fun onStreamProgressChanged(progressMillis: Long, timeLeftMessage: String)
    }

    companion object {
        private const val PROGRESS_UPDATE_INTERVAL = 1000L
        private const val AM_PM_PATTERN = "a"
        private const val SCHEDULE_TIME_PATTERN = "hh:mm"
        private const val SCHEDULE_TIME_PATTERN_WITH_PM_AM = "hh:mma"
    }
}
