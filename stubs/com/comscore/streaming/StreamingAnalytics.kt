// Stand-in for comScore's streaming analytics (com.comscore.streaming, not served by any registry): an analytics service, not rebuilt; it keeps the session's metadata, state and start position, and sends nothing.
package com.comscore.streaming

class StreamingAnalytics {
    enum class State { IDLE, PLAYING, PAUSED, BUFFERING, SEEKING }

    var metadata: Any? = null
        private set
    var state = State.IDLE
        private set
    var startPosition = 0L
        private set

    fun createPlaybackSession() {
        metadata = null
        state = State.IDLE
        startPosition = 0L
    }

    fun setMetadata(metadata: Any?) {
        this.metadata = metadata
    }

    fun startFromPosition(position: Long) {
        startPosition = position
    }

    fun notifyPlay() { state = State.PLAYING }
    fun notifyPause() { state = State.PAUSED }
    fun notifyEnd() { state = State.IDLE }
    fun notifySeekStart() { state = State.SEEKING }
    fun notifyBufferStart() { state = State.BUFFERING }
    fun notifyBufferStop() { state = State.PLAYING }
}
