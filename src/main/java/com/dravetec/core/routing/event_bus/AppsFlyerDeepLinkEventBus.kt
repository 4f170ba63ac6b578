/*
 * Pipes AppsFlyerDeepLinkEvent items from RxBus.observeEvents into a PublishSubject, which is
 * exposed typed as a plain Observable.
 */
package com.dravetec.core.routing.event_bus

import com.dravetec.core.routing.event_bus.events.AppsFlyerDeepLinkEvent
import com.dravetec.core.utils.rx.bus.RxBus
import io.reactivex.rxjava3.core.Observable

/**
 * Event bus for notifying AppsFlyer Deep Linking.
 */
class AppsFlyerDeepLinkEventBus : RxBus() {
    private val subject = io.reactivex.rxjava3.subjects.PublishSubject.create<AppsFlyerDeepLinkEvent>()

    init {
        // Subscribing here in init wires the relay once per bus instance, so each new instance
        // opens its own subscription.
        observeEvents(AppsFlyerDeepLinkEvent::class.java).subscribe(subject)
    }

    val observable: Observable<AppsFlyerDeepLinkEvent> = subject
}
