package com.dravetec.core.alexa.event_bus

import com.dravetec.core.alexa.event_bus.events.DeeplinkEvent
import com.dravetec.core.utils.rx.bus.RxBus
import io.reactivex.rxjava3.core.r

class DeeplinkEventBus : RxBus() {
    private val _deeplinkSubject = io.reactivex.rxjava3.subjects.b.c<DeeplinkEvent>()
    private val deeplinkStream: r<DeeplinkEvent> = _deeplinkSubject
    fun hasValue(): Boolean {
        return _deeplinkSubject.d()
    }

    init {
        // Every DeeplinkEvent posted on this bus is forwarded into the subject that
        // getDeeplinkStream() exposes.
        observeEvents(DeeplinkEvent::class.java).subscribe(_deeplinkSubject)
    }

    fun getDeeplinkStream() = deeplinkStream
}
