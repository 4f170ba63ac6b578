/*
 * Copies SearchEvent values from the RxBus into a public BehaviorSubject, so each searchStream
 * subscriber first gets the most recent search, then later ones.
 */
package com.dravetec.core.alexa.event_bus.search

import com.dravetec.core.utils.rx.bus.RxBus
import io.reactivex.rxjava3.core.Observable

class SearchEventBus : RxBus() {
    val _searchSubject = io.reactivex.rxjava3.subjects.BehaviorSubject.create<SearchEvent>()
    val searchStream: Observable<SearchEvent> = _searchSubject

    init {
        observeEvents(SearchEvent::class.java).subscribe(_searchSubject)
    }
}
