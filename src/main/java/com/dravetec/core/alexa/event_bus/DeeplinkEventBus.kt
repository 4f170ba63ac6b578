/*
 * Relays DeeplinkEvent values from the RxBus into a BehaviorSubject, so a late subscriber still
 * receives the latest deeplink, and hasValue shows whether one arrived.
 */
package com.dravetec.core.alexa.event_bus

import com.dravetec.core.alexa.event_bus.events.DeeplinkEvent
import com.dravetec.core.utils.rx.bus.RxBus
import io.reactivex.rxjava3.core.Observable

class DeeplinkEventBus : RxBus() {
    private val _deeplinkSubject = io.reactivex.rxjava3.subjects.BehaviorSubject.create<DeeplinkEvent>()
    /**
     * Typed as Observable so callers see the stream without onNext.
     */
    private val deeplinkStream: Observable<DeeplinkEvent> = _deeplinkSubject
    fun hasValue(): Boolean {
        return _deeplinkSubject.hasValue()
    }

    init {
        observeEvents(DeeplinkEvent::class.java).subscribe(_deeplinkSubject)
    }

    fun getDeeplinkStream() = deeplinkStream
}
