/*
 * Forwards every AppRestartEvent that RxBus.observeEvents emits into a PublishSubject exposed as
 * observable; a PublishSubject keeps no history, so subscribers see only events emitted after they
 * subscribe.
 */
package com.dravetec.core.routing.event_bus

import com.dravetec.core.routing.event_bus.events.AppRestartEvent
import com.dravetec.core.utils.rx.bus.RxBus
import io.reactivex.rxjava3.core.Observable

/**
 * Event bus for notifying app restart.
 */
class AppRestartEventBus : RxBus() {
    private val subject = io.reactivex.rxjava3.subjects.PublishSubject.create<AppRestartEvent>()

    init {
        observeEvents(AppRestartEvent::class.java).subscribe(subject)
    }

    val observable: Observable<AppRestartEvent> = subject
}
