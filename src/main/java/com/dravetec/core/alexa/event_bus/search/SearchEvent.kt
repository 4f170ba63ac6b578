package com.dravetec.core.alexa.event_bus.search

import com.dravetec.core.utils.rx.bus.BusEvent

/** A search that the voice assistant asked for, with the words it heard. */
data class SearchEvent(val query: String) : BusEvent()
