package com.dravetec.core.auth.event_bus

import com.dravetec.core.auth.event_bus.events.AuthEventSecond
import com.dravetec.core.utils.rx.bus.RxBus
import io.reactivex.rxjava3.core.r

class SubscriptionInactiveBus : RxBus() {
    val inactiveSubject: io.reactivex.rxjava3.subjects.b<AuthEventSecond> = io.reactivex.rxjava3.subjects.b.c()
    /**
     * This is the same object as inactiveSubject, exposed as r.
     */
    val inactiveEvents: r<AuthEventSecond> = inactiveSubject

    init {
        // Every AuthEventSecond posted on this bus is forwarded into inactiveSubject.
        observeEvents(AuthEventSecond::class.java).subscribe(inactiveSubject)
    }
}
