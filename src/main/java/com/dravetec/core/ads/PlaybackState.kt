package com.dravetec.core.ads

/**
 * The content player's state, as the ads player is told of it.
 */
enum class PlaybackState {
    PLAYING,
}
