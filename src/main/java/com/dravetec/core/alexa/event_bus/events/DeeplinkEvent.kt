/*
 * Bus event that carries a single nid string.
 */
package com.dravetec.core.alexa.event_bus.events

import com.dravetec.core.utils.rx.bus.BusEvent

class DeeplinkEvent(val nid: String) : BusEvent()
