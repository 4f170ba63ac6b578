/*
 * Pairs each download quality with a bitrate and a string key.
 */
package com.dravetec.core.downloads

enum class VideoQuality(val bitrate: Int, val key: String) {
    STANDARD(720000, "standard"),
    HIGHER(1500000, "higher"),
    ;

    companion object
}
