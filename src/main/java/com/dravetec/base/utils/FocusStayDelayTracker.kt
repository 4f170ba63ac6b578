/*
 * Sends an analytics event only once focus has stayed put for 3 s. Each call cancels the caller's
 * previous pending task and, if asked, schedules a new one-shot timer task. When the timer fires
 * on its own thread, the event is posted to the main looper and sent through the injected tracker;
 * without metadata, an error is logged instead. Callers must keep the returned PendingTask and
 * pass it back on their next call, so the earlier task gets cancelled.
 */
package com.dravetec.base.utils

import android.os.Handler
import android.os.Looper
import com.dravetec.core.analytics.AnalyticsTracker
import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import com.dravetec.core.utils.AppLogger
import com.dravetec.di.AppKoinComponent
import org.koin.core.component.inject
import java.util.Timer
import java.util.TimerTask

/**
 * FocusStayDelayTracker can be used to generate a delayed analytics event.
 * It will delay sending the event as long as the developer continues to send regular focus events
 */
internal class FocusStayDelayTracker() : AppKoinComponent {

    companion object {
        const val DELAY_MILLIS = 3000L
    }

    private val analytics: AnalyticsTracker by inject()

    /**
     * One Timer thread per tracker instance runs every scheduled task in turn.
     */
    private val timer = Timer()
    private val handler = Handler(Looper.getMainLooper())

    fun rescheduleFocusStayDelay(
        pendingTask: PendingTask?,
        shouldSchedule: Boolean,
        metadata: AnalyticsMetadataModel?,
        isError: Boolean = false,
        themeIndex: Int? = null,
        resourceId: Int? = null,
    ): PendingTask? {
        // Cancelling first leaves at most one task pending per chain of calls; cancelling a task
        // that has already run has no effect.
        pendingTask?.let { cancelPendingTask(it) }
        return if (shouldSchedule) {
            scheduleFocusStayDelay(metadata, isError, themeIndex, resourceId)
        } else {
            // Null tells the caller that nothing is pending now.
            null
        }
    }

    private fun scheduleFocusStayDelay(
        metadata: AnalyticsMetadataModel?,
        isError: Boolean,
        themeIndex: Int?,
        resourceId: Int?,
    ): PendingTask = ScheduledTimerTask(
        timerTask =
            object : TimerTask() {
                override fun run() {
                    postFocusStayDelay(metadata, isError, themeIndex, resourceId)
                }
            }.also {
                // Runs once, DELAY_MILLIS after scheduling, unless it is cancelled first.
                timer.schedule(it, DELAY_MILLIS)
            },
    )

    /**
     * Only ScheduledTimerTask handles can be cancelled; any other PendingTask is ignored.
     */
    private fun cancelPendingTask(pendingTask: PendingTask) {
        (pendingTask as? ScheduledTimerTask)?.timerTask?.cancel()
    }

    private fun postFocusStayDelay(
        metadata: AnalyticsMetadataModel?,
        isError: Boolean,
        themeIndex: Int?,
        resourceId: Int?,
    ) {
        // Timer tasks run off the main thread, so tracking is posted to the main looper.
        handler.post {
            sendFocusStayEvent(metadata, isError, themeIndex, resourceId)
        }
    }

    private fun sendFocusStayEvent(
        metadata: AnalyticsMetadataModel?,
        isError: Boolean,
        themeIndex: Int?,
        resourceId: Int?,
    ) {
        metadata?.let {
            analytics.trackEvent(it, isError, themeIndex, resourceId)
        } ?: AppLogger.error(FocusStayDelayTracker::class.java.simpleName, "no metadata for focusStayDelay event")
    }

    /**
     * An opaque handle that hides the TimerTask from callers.
     */
    interface PendingTask

    internal class ScheduledTimerTask(val timerTask: TimerTask) : PendingTask
}
