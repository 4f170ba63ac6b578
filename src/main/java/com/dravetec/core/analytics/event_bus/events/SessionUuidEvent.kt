/*
 * Bus event that carries a session UUID, which may be null, and prints it with a custom label.
 */
package com.dravetec.core.analytics.event_bus.events

import com.dravetec.core.utils.rx.bus.BusEvent

data class SessionUuidEvent(
    val sessionUuid: String?
) : BusEvent() {
    override fun toString(): String = "MParticleSessionUUIDEvent(SessionUUID=$sessionUuid)"
}
