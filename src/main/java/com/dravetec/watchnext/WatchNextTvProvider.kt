package com.dravetec.watchnext

import com.dravetec.watchnext.model.WatchNextVideo

/**
 * Receives the videos that the player reports for the TV's Watch Next row.
 */
interface WatchNextTvProvider {
    fun onVideoIdReceived(videoId: String)

    fun onWatchNextVideoReceived(video: WatchNextVideo)
}
