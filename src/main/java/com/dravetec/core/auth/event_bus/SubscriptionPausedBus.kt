package com.dravetec.core.auth.event_bus

import com.dravetec.core.auth.event_bus.events.AuthEventThird
import com.dravetec.core.utils.rx.bus.RxBus
import io.reactivex.rxjava3.core.r

class SubscriptionPausedBus : RxBus() {
    val pausedSubject: io.reactivex.rxjava3.subjects.a<AuthEventThird> = io.reactivex.rxjava3.subjects.a.c()
    /**
     * This is the same object as pausedSubject, exposed as r.
     */
    val pausedEvents: r<AuthEventThird> = pausedSubject

    init {
        // Every AuthEventThird posted on this bus is forwarded into pausedSubject.
        observeEvents(AuthEventThird::class.java).subscribe(pausedSubject)
    }
}
