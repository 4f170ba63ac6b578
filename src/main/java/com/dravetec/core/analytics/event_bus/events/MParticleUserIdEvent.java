package com.dravetec.core.analytics.event_bus.events;

import com.dravetec.core.utils.rx.bus.BusEvent;

/**
 * Posted when the analytics user is identified; carries that user's id.
 */
public final class MParticleUserIdEvent extends BusEvent {
    private final long userId;

    public MParticleUserIdEvent(long userId) {
        this.userId = userId;
    }

    public long getUserId() {
        return userId;
    }
}
