/*
 * Relays BooleanEvent instances from the RxBus through a PublishSubject, exposed read-only as
 * stream; nothing earlier is replayed.
 */
package com.dravetec.core.eventbus

import com.dravetec.core.utils.rx.bus.RxBus
import io.reactivex.rxjava3.core.Observable

class InAppMessagingRegistrationBus : RxBus() {
    val subject = io.reactivex.rxjava3.subjects.PublishSubject.create<BooleanEvent>()

    init {
        observeEvents(BooleanEvent::class.java).subscribe(subject)
    }

    val stream: Observable<BooleanEvent> = subject
}
