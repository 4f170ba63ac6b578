package com.dravetec.core.downloads.event_bus.events

import com.dravetec.core.utils.rx.bus.BusEvent

/** Events of one download, posted by the download component. */
sealed class DownloadEvent : BusEvent() {
    /** Asks for the pop-up of the download with this nid. */
    class ShowPopUpEvent(val nid: String?) : DownloadEvent()
}
