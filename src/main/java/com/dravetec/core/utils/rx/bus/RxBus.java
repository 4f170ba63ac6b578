/*
 * Broadcasts BusEvent objects through one BehaviorSubject: post pushes an event, and observeEvents
 * returns a stream narrowed to one class. A new subscriber first receives the latest event, but
 * only if that event is of the requested type.
 */
package com.dravetec.core.utils.rx.bus;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.functions.Function;
import io.reactivex.rxjava3.functions.Predicate;

public class RxBus {
    public final io.reactivex.rxjava3.subjects.BehaviorSubject<BusEvent> subject = io.reactivex.rxjava3.subjects.BehaviorSubject.create();

    public <T> Observable<T> observeEvents(final Class<T> cls) {
        Observable filtered = this.subject.filter(new Predicate<Object>() {
            @Override
            public boolean test(Object t) {
                // isInstance also passes subclasses, so asking for BusEvent.class yields every
                // event.
                return cls.isInstance(t);
            }
        });
        return filtered.map(new Function<Object, T>() {
            @Override
            public T apply(Object t) {
                // This unchecked cast cannot fail, because the filter above lets through only
                // instances of cls.
                return (T) t;
            }
        });
    }

    public void post(BusEvent event) {
        // Replaces the latest event, which the subject replays to later subscribers.
        this.subject.onNext(event);
    }
}
