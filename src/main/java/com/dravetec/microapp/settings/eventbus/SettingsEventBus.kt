package com.dravetec.microapp.settings.eventbus

import com.dravetec.core.utils.rx.bus.RxBus
import io.reactivex.rxjava3.core.r
import io.reactivex.rxjava3.subjects.b

internal class SettingsEventBus : RxBus() {
    // Subject that re-emits every event posted to the bus
    private val subject: b<Any> = b.c<Any>().apply {
        // Subscribed once, during construction, before events is assigned.
        observeEvents(Any::class.java).subscribe(this)
    }
    val events: r<Any> = subject
}
