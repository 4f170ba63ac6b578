package com.dravetec.core.analytics.model

/** How a video's playback began, with the label the trackers send. */
enum class StartType(val actionName: String) {
    START_TYPE_AUTOPLAY("autoplay"),
    START_TYPE_CONTINUE_WATCHING("continue watching"),
}
