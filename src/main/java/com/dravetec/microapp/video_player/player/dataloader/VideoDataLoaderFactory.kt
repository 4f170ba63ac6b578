/*
 * Picks the loader: the Chromecast one when casting, otherwise the local playback one.
 */
package com.dravetec.microapp.video_player.player.dataloader

class VideoDataLoaderFactory {
    companion object {
        fun createLoader(isChromecast: Boolean): VideoDataLoader =
            if (isChromecast) {
                ChromecastVideoDataLoader()
            } else {
                LocalPlaybackVideoDataLoader()
            }
    }
}
