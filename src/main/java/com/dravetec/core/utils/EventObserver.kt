package com.dravetec.core.utils

import androidx.lifecycle.Observer

/**
 * An observer for a [SingleEvent]. Only consumes the event if it hasn't been handled yet.
 *
 * Usage:
 *   viewModel.someEvent.observe(this, EventObserver { data ->
 *       // Handle the event here
 *   })
 */
class EventObserver<T>(private val onEventUnhandledContent: (T) -> Unit) : Observer<SingleEvent<out T>> {
    override fun onChanged(event: SingleEvent<out T>) {
        // The callback runs only when getContentIfNotHandled returns non-null content.
        event.getContentIfNotHandled()?.let(onEventUnhandledContent)
    }
}
