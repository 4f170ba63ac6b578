/*
 * Holds shared constants, such as milliseconds per second for time conversions.
 */
package com.dravetec.microapp.video_player

class Constants {
    companion object {
        const val SECOND_IN_MS = 1000
    }
}
