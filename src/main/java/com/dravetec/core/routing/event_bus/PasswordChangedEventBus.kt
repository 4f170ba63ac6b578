package com.dravetec.core.routing.event_bus

import com.dravetec.core.routing.event_bus.events.PasswordChangedEvent
import com.dravetec.core.utils.rx.bus.RxBus
import io.reactivex.rxjava3.core.Observable

class PasswordChangedEventBus : RxBus(){
    /**
     * Built from BehaviorSubject, not PublishSubject like the restart, casting and deep-link buses.
     */
    private val subject = io.reactivex.rxjava3.subjects.BehaviorSubject.create<PasswordChangedEvent>()

    init {
        observeEvents(PasswordChangedEvent::class.java).subscribe(subject)
    }

    val observable: Observable<PasswordChangedEvent> = subject
}
