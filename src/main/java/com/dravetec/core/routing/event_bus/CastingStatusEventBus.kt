/*
 * Relays CastingStatusEvent items from RxBus.observeEvents into a PublishSubject exposed as
 * observable.
 */
package com.dravetec.core.routing.event_bus

import com.dravetec.core.routing.event_bus.events.CastingStatusEvent
import com.dravetec.core.utils.rx.bus.RxBus
import io.reactivex.rxjava3.core.Observable

/**
 * Event bus for notifying casting state.
 */
class CastingStatusEventBus : RxBus() {
    private val subject = io.reactivex.rxjava3.subjects.PublishSubject.create<CastingStatusEvent>()

    init {
        // Passing the subject as the observer also forwards onError and onComplete, and the
        // subject emits nothing after either.
        observeEvents(CastingStatusEvent::class.java).subscribe(subject)
    }

    val observable: Observable<CastingStatusEvent> = subject
}
