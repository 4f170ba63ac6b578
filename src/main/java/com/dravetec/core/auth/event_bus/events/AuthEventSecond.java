package com.dravetec.core.auth.event_bus.events;

import com.dravetec.core.utils.rx.bus.BusEvent;

/**
 * This empty class is just a skeleton for event bus scheme to work
 */
public final class AuthEventSecond extends BusEvent {
}
