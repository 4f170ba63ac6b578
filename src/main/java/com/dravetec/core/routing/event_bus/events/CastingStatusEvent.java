/*
 * Carries one immutable boolean through the event bus, with value-based equality. Two events
 * holding the same flag compare equal and hash alike.
 */
package com.dravetec.core.routing.event_bus.events;

import com.dravetec.core.utils.rx.bus.BusEvent;

public final class CastingStatusEvent extends BusEvent {
    public final boolean castingInitialized;

    public CastingStatusEvent(boolean castingInitialized) {
        this.castingInitialized = castingInitialized;
    }

    public final boolean getCastingInitialized() {
        return this.castingInitialized;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof CastingStatusEvent)) {
            return false;
        }
        // Equality rests only on the flag, so two instances with matching values are
        // interchangeable, for example as set members.
        return this.castingInitialized == ((CastingStatusEvent) other).castingInitialized;
    }

    @Override
    public int hashCode() {
        // true hashes to 1 and false to 0, which stays consistent with equals.
        return this.castingInitialized ? 1 : 0;
    }

    @Override
    public String toString() {
        return "CastingStatusEvent(castingInitialized=" + this.castingInitialized + ')';
    }
}
