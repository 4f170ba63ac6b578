/*
 * Declares a final, field-less event type that RxBus.post accepts.
 */
package com.dravetec.core.routing.event_bus.events;

import com.dravetec.core.utils.rx.bus.BusEvent;

public final class SessionEvent extends BusEvent {
}
