package com.dravetec.core.routing.event_bus.events

import com.dravetec.core.utils.rx.bus.BusEvent

/** Asks the app to restart; selected by type only. */
class AppRestartEvent : BusEvent()
