package com.dravetec.microapp.settings.eventbus

import com.dravetec.core.utils.rx.bus.RxBus
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject

internal class SettingsEventBus : RxBus() {
    // Subject that re-emits every event posted to the bus
    private val subject: PublishSubject<Any> = PublishSubject.create<Any>().apply {
        // Subscribed once, during construction, before events is assigned.
        observeEvents(Any::class.java).subscribe(this)
    }
    val events: Observable<Any> = subject
}
