package com.dravetec.core.routing.event_bus

import com.dravetec.core.routing.event_bus.events.OpenPlayerEvent
import com.dravetec.core.utils.rx.bus.RxBus
import io.reactivex.rxjava3.core.Observable

class OpenPlayerEventBus : RxBus(){
    /**
     * Same wiring as PasswordChangedEventBus, also built from BehaviorSubject rather than PublishSubject.
     */
    private val subject = io.reactivex.rxjava3.subjects.BehaviorSubject.create<OpenPlayerEvent>()

    init {
        observeEvents(OpenPlayerEvent::class.java).subscribe(subject)
    }

    val observable: Observable<OpenPlayerEvent> = subject
}
