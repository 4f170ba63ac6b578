package com.dravetec.core.routing.event_bus

import com.dravetec.core.routing.event_bus.events.PasswordChangedEvent
import com.dravetec.core.utils.rx.bus.RxBus
import io.reactivex.rxjava3.core.r

class PasswordChangedEventBus : RxBus(){
    /**
     * Built from subjects.b, not subjects.a like the restart, casting and deep-link buses.
     */
    private val subject = io.reactivex.rxjava3.subjects.b.c<PasswordChangedEvent>()

    init {
        observeEvents(PasswordChangedEvent::class.java).subscribe(subject)
    }

    val observable: r<PasswordChangedEvent> = subject
}
