package com.dravetec.core.auth.event_bus

import com.dravetec.core.auth.event_bus.events.AuthEventFirst
import com.dravetec.core.utils.rx.bus.RxBus
import io.reactivex.rxjava3.core.r

class SubscriptionActivatedBus : RxBus() {
    val activatedSubject: io.reactivex.rxjava3.subjects.a<AuthEventFirst> = io.reactivex.rxjava3.subjects.a.c()
    /**
     * This is the same object as activatedSubject, exposed as r.
     */
    val activatedEvents: r<AuthEventFirst> = activatedSubject

    init {
        // Every AuthEventFirst posted on this bus is forwarded into activatedSubject.
        observeEvents(AuthEventFirst::class.java).subscribe(activatedSubject)
    }
}
