/*
 * Forwards every AuthEventThird seen on this bus into a PublishSubject. The forwarding is set up
 * when the bus is built, and pausedEvents exposes the subject as an Observable.
 */
package com.dravetec.core.auth.event_bus

import com.dravetec.core.auth.event_bus.events.AuthEventThird
import com.dravetec.core.utils.rx.bus.RxBus
import io.reactivex.rxjava3.core.Observable

class SubscriptionPausedBus : RxBus() {
    val pausedSubject: io.reactivex.rxjava3.subjects.PublishSubject<AuthEventThird> = io.reactivex.rxjava3.subjects.PublishSubject.create()
    /**
     * This is the same object as pausedSubject, exposed as Observable.
     */
    val pausedEvents: Observable<AuthEventThird> = pausedSubject

    init {
        // Only events posted after a subscriber subscribes reach it, because a PublishSubject
        // replays nothing.
        observeEvents(AuthEventThird::class.java).subscribe(pausedSubject)
    }
}
