/*
 * Re-publishes ShowPopUpEvent instances from the RxBus on a hot events stream.
 */
package com.dravetec.core.downloads.event_bus

import com.dravetec.core.downloads.event_bus.events.ShowPopUpEvent
import com.dravetec.core.utils.rx.bus.RxBus
import io.reactivex.rxjava3.core.Observable

class ShowPopUpBus : RxBus() {
    val subject = io.reactivex.rxjava3.subjects.PublishSubject.create<ShowPopUpEvent>()

    init {
        // Runs during construction. A PublishSubject replays nothing, so subscribers miss any
        // earlier events.
        observeEvents(ShowPopUpEvent::class.java).subscribe(subject)
    }

    val events: Observable<ShowPopUpEvent> = subject
}
