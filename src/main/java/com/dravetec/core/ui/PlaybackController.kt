package com.dravetec.core.ui

/** Names the playback log lines. */
object PlaybackController {
    const val TAG = "PlaybackController"
}
