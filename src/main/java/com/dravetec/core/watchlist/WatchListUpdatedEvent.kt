package com.dravetec.core.watchlist

import com.dravetec.core.utils.rx.bus.BusEvent

/** A change of the watch list: the item, by its nid, was added or removed. */
sealed class WatchListUpdatedEvent(val nId: String) : BusEvent() {
    class Added(nId: String) : WatchListUpdatedEvent(nId)
    class Removed(nId: String) : WatchListUpdatedEvent(nId)
}
