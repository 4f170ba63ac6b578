package com.dravetec.core.routing.event_bus

import com.dravetec.core.routing.event_bus.events.OpenPlayerEvent
import com.dravetec.core.utils.rx.bus.RxBus
import io.reactivex.rxjava3.core.r

class OpenPlayerEventBus : RxBus(){
    /**
     * Same wiring as PasswordChangedEventBus, also built from subjects.b rather than subjects.a.
     */
    private val subject = io.reactivex.rxjava3.subjects.b.c<OpenPlayerEvent>()

    init {
        observeEvents(OpenPlayerEvent::class.java).subscribe(subject)
    }

    val observable: r<OpenPlayerEvent> = subject
}
