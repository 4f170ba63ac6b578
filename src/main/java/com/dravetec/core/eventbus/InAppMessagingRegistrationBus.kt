package com.dravetec.core.eventbus

import com.dravetec.core.utils.rx.bus.RxBus
import io.reactivex.rxjava3.core.r

class InAppMessagingRegistrationBus : RxBus() {
    val subject = io.reactivex.rxjava3.subjects.a.c<BooleanEvent>()

    init {
        // Keyed on the shared BooleanEvent type, not a class of its own.
        observeEvents(BooleanEvent::class.java).subscribe(subject)
    }

    val stream: r<BooleanEvent> = subject
}
