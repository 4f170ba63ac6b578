package com.dravetec.watchnext

import com.dravetec.watchnext.model.WatchNextVideo

/**
 * A no-op implementation of the [WatchNextTvProvider].
 */
class WatchNextEventHandler : WatchNextTvProvider {

    /**
     * Both callbacks discard their input, so nothing is stored or forwarded.
     */
    override fun onVideoIdReceived(videoId: String) {
        // No op
    }

    override fun onWatchNextVideoReceived(video: WatchNextVideo) {
        // No op
    }
}
