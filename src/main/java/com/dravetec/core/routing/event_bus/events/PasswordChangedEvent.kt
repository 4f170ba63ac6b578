/*
 * Bus event carrying an optional email, which equals, hashCode and toString all read.
 */
package com.dravetec.core.routing.event_bus.events

import com.dravetec.core.utils.rx.bus.BusEvent

class PasswordChangedEvent : BusEvent() {
    /**
     * email is mutable, so changing it after the event is stored in a hash-based collection
     * changes its hash.
     */
    var email : String? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PasswordChangedEvent) return false

        if (email != other.email) return false

        return true
    }

    override fun hashCode(): Int {
        return email?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "PasswordChangedEvent(email=$email)"
    }
}
