/*
 * Forwards every AuthEventFirst seen on this bus into a PublishSubject. The forwarding is set up
 * when the bus is built, and activatedEvents exposes the subject as an Observable.
 */
package com.dravetec.core.auth.event_bus

import com.dravetec.core.auth.event_bus.events.AuthEventFirst
import com.dravetec.core.utils.rx.bus.RxBus
import io.reactivex.rxjava3.core.Observable

class SubscriptionActivatedBus : RxBus() {
    val activatedSubject: io.reactivex.rxjava3.subjects.PublishSubject<AuthEventFirst> = io.reactivex.rxjava3.subjects.PublishSubject.create()
    /**
     * This is the same object as activatedSubject, exposed as Observable.
     */
    val activatedEvents: Observable<AuthEventFirst> = activatedSubject

    init {
        // Because the subject is a PublishSubject, a subscriber gets only the events posted after
        // it subscribes.
        observeEvents(AuthEventFirst::class.java).subscribe(activatedSubject)
    }
}
