/*
 * Bus event that carries one mutable boolean value to subscribers.
 */
package com.dravetec.core.eventbus;

import com.dravetec.core.utils.rx.bus.BusEvent;

public final class BooleanEvent extends BusEvent {
    public boolean value;

    public BooleanEvent(boolean value) {
        this.value = value;
    }
}
