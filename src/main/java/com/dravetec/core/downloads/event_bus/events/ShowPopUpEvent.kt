/*
 * Pop-up events; Message carries text that may be null.
 */
package com.dravetec.core.downloads.event_bus.events

import com.dravetec.core.utils.rx.bus.BusEvent

sealed class ShowPopUpEvent : BusEvent() {
    class Message(val message: String?) : ShowPopUpEvent()
}
