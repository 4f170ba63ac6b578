// Stand-in for the player SDK class SmilDataId (outside code, not served): release data, kept as parsed.
package com.calbeto.pdk.smil.api.shared.data;

import java.util.concurrent.atomic.AtomicLong;

/** Identity of a SMIL data object: a new unique one, or the given value. */
public class SmilDataId {
    private static final AtomicLong NEXT = new AtomicLong();

    private final String value;

    public SmilDataId() {
        this("smil" + NEXT.incrementAndGet());
    }

    public SmilDataId(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
