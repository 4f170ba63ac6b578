/*
 * Relays OpenCommandEvent instances from the RxBus through a PublishSubject, exposed read-only as
 * stream; nothing earlier is replayed.
 */
package com.dravetec.core.eventbus

import com.dravetec.core.utils.rx.bus.RxBus
import io.reactivex.rxjava3.core.Observable

class OpenCommandBus : RxBus() {
    val subject = io.reactivex.rxjava3.subjects.PublishSubject.create<OpenCommandEvent>()
    init {
        observeEvents(OpenCommandEvent::class.java).subscribe(subject)
    }

    val stream: Observable<OpenCommandEvent> = subject
}
