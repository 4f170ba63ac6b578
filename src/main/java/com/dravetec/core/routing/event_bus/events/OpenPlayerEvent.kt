/*
 * Bus event holding an nId and a position; equals, hashCode and toString all use both fields, so
 * events with the same pair are equal and hash alike.
 */
package com.dravetec.core.routing.event_bus.events

import com.dravetec.core.utils.rx.bus.BusEvent

class OpenPlayerEvent(
    val nId : String,
    val position : Long,
) : BusEvent() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is OpenPlayerEvent) return false

        if (nId != other.nId) return false
        if (position != other.position) return false

        return true
    }

    override fun hashCode(): Int {
        var result = nId.hashCode()
        // For example, nId "a" with position 5 gives 31 * 97 + 5 = 3012.
        result = 31 * result + position.hashCode()
        return result
    }

    override fun toString(): String {
        return "OpenPlayerEvent(nId=$nId, position=$position)"
    }
}
