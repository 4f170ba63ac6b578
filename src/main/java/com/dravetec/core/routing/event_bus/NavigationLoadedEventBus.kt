package com.dravetec.core.routing.event_bus

import com.dravetec.core.routing.event_bus.events.SessionEvent
import com.dravetec.core.utils.rx.bus.RxBus
import io.reactivex.rxjava3.core.Observable

/**
 * Relays the SessionEvent that the navigation posts once loaded from the shared RxBus stream into
 * its own subject.
 */
class NavigationLoadedEventBus : RxBus(){
    private val subject = io.reactivex.rxjava3.subjects.PublishSubject.create<SessionEvent>()

    init {
        observeEvents(SessionEvent::class.java).subscribe(subject)
    }

    val observable: Observable<SessionEvent> = subject
}
