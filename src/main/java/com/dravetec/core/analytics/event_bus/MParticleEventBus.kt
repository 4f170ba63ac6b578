package com.dravetec.core.analytics.event_bus

import com.dravetec.core.analytics.event_bus.events.MParticleUserIdEvent
import com.dravetec.core.analytics.event_bus.events.SessionUuidEvent
import com.dravetec.core.utils.rx.bus.RxBus
import io.reactivex.rxjava3.core.r

class MParticleEventBus : RxBus() {
    private val _mParticleUserIdSubject = io.reactivex.rxjava3.subjects.a.c<MParticleUserIdEvent>()
    private val userIdStream: r<MParticleUserIdEvent> = _mParticleUserIdSubject

    private val _sessionSubject = io.reactivex.rxjava3.subjects.a.c<SessionUuidEvent>()
    private val sessionStream: r<SessionUuidEvent> = _sessionSubject

    /**
     * Each event type feeds its own subject, so user-id subscribers never receive session events
     * and vice versa. Both subscriptions are made at construction.
     */
    init {
        observeEvents(MParticleUserIdEvent::class.java).subscribe(_mParticleUserIdSubject)
        observeEvents(SessionUuidEvent::class.java).subscribe(_sessionSubject)
    }

    fun getSessionStream() = sessionStream
    fun getUserIdStream() = userIdStream
}
