// Stand-in for Google's Programmatic Access Library (PAL, com.google.ads.interactivemedia.pal, not served by any registry): an ad service, not rebuilt; it makes the nonce from the request's own values and sends nothing.
package com.google.ads.interactivemedia.pal

/** Holds the nonce of one request and the playback state that it is told of. */
class NonceManager internal constructor(val nonce: String) {
    var playbackStarted = false
        private set

    fun sendPlaybackStart() { playbackStarted = true }
    fun sendPlaybackEnd() { playbackStarted = false }
}
