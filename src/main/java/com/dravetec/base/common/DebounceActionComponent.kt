/*
 * Debounces an action: each call cancels the pending job and schedules a new one after the delay,
 * so only the last call of a burst runs.
 */
package com.dravetec.base.common

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

interface DebounceActionComponent {
    var debounceJob: Job

    fun applyDebounceAction(
        delayMillis: Long = 300L,
        scope: CoroutineScope,
        action: () -> Unit
    ) {
        debounceJob.cancel()
        debounceJob = scope.launch {
            delay(delayMillis)
            action()
        }
    }
}
