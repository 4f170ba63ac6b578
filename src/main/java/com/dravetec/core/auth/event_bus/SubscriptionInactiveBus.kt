/*
 * Forwards every AuthEventSecond seen on this bus into a BehaviorSubject. The forwarding is set up
 * when the bus is built, and inactiveEvents exposes the subject as an Observable.
 */
package com.dravetec.core.auth.event_bus

import com.dravetec.core.auth.event_bus.events.AuthEventSecond
import com.dravetec.core.utils.rx.bus.RxBus
import io.reactivex.rxjava3.core.Observable

class SubscriptionInactiveBus : RxBus() {
    val inactiveSubject: io.reactivex.rxjava3.subjects.BehaviorSubject<AuthEventSecond> = io.reactivex.rxjava3.subjects.BehaviorSubject.create()
    /**
     * This is the same object as inactiveSubject, exposed as Observable.
     */
    val inactiveEvents: Observable<AuthEventSecond> = inactiveSubject

    init {
        // Because the subject is a BehaviorSubject, a late subscriber first receives the most
        // recent event, if there is one.
        observeEvents(AuthEventSecond::class.java).subscribe(inactiveSubject)
    }
}
