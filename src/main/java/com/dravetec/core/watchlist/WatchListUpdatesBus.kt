/*
 * Relays watch-list update events from the inherited event stream to subscribers of updates.
 */
package com.dravetec.core.watchlist

import com.dravetec.core.utils.rx.bus.RxBus
import io.reactivex.rxjava3.core.Observable

class WatchListUpdatesBus : RxBus() {

    private val subject = io.reactivex.rxjava3.subjects.PublishSubject.create<WatchListUpdatedEvent>()
    /**
     * PublishSubject replays nothing, so subscribers get only events emitted after subscribing.
     */
    val updates: Observable<WatchListUpdatedEvent> get() = subject

    init {
        observeEvents(WatchListUpdatedEvent::class.java).subscribe(subject)
    }
}
