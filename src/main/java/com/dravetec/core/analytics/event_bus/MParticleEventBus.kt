/*
 * Splits RxBus events by type into two PublishSubjects, one for user ids and one for session
 * uuids. Each is exposed as an Observable, and subscribers receive only events posted after they
 * subscribe.
 */
package com.dravetec.core.analytics.event_bus

import com.dravetec.core.analytics.event_bus.events.MParticleUserIdEvent
import com.dravetec.core.analytics.event_bus.events.SessionUuidEvent
import com.dravetec.core.utils.rx.bus.RxBus
import io.reactivex.rxjava3.core.Observable

class MParticleEventBus : RxBus() {
    private val _mParticleUserIdSubject = io.reactivex.rxjava3.subjects.PublishSubject.create<MParticleUserIdEvent>()
    /**
     * Exposes the subject only as an Observable, hiding onNext from callers.
     */
    private val userIdStream: Observable<MParticleUserIdEvent> = _mParticleUserIdSubject

    private val _sessionSubject = io.reactivex.rxjava3.subjects.PublishSubject.create<SessionUuidEvent>()
    private val sessionStream: Observable<SessionUuidEvent> = _sessionSubject

    init {
        observeEvents(MParticleUserIdEvent::class.java).subscribe(_mParticleUserIdSubject)
        observeEvents(SessionUuidEvent::class.java).subscribe(_sessionSubject)
    }

    fun getSessionStream() = sessionStream
    fun getUserIdStream() = userIdStream
}
