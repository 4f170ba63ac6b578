package com.dravetec.core.routing.event_bus

import com.dravetec.core.routing.event_bus.events.NavigationLoadedEvent
import com.dravetec.core.utils.rx.bus.RxBus
import io.reactivex.rxjava3.core.r

/**
 * Relays NavigationLoadedEvent posts from the shared RxBus stream into its own subject.
 */
class NavigationLoadedEventBus : RxBus(){
    private val subject = io.reactivex.rxjava3.subjects.a.c<NavigationLoadedEvent>()

    init {
        observeEvents(NavigationLoadedEvent::class.java).subscribe(subject)
    }

    val observable: r<NavigationLoadedEvent> = subject
}
