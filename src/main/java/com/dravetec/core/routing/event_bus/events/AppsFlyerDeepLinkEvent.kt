package com.dravetec.core.routing.event_bus.events

import com.dravetec.core.utils.rx.bus.BusEvent

/** A deep link that the attribution SDK resolved. */
data class AppsFlyerDeepLinkEvent(val url: String) : BusEvent()
