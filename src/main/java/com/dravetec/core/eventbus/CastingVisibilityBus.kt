/*
 * Relays CastingVisibilityOnScreenEvent instances from the RxBus through a PublishSubject, exposed
 * read-only as stream.
 */
package com.dravetec.core.eventbus

import com.dravetec.core.utils.rx.bus.RxBus
import io.reactivex.rxjava3.core.Observable

class CastingVisibilityBus : RxBus() {
    val subject = io.reactivex.rxjava3.subjects.PublishSubject.create<CastingVisibilityOnScreenEvent>()
    init {
        // Subscribers to stream receive only events emitted after they subscribe.
        observeEvents(CastingVisibilityOnScreenEvent::class.java).subscribe(subject)
    }

    val stream: Observable<CastingVisibilityOnScreenEvent> = subject
}
