package com.brightcove.ssai.timeline.ticker;

public interface TickListener {
    /**
     * Called only when the position has increased. prevPosition is the last reported position or
     * the start offset.
     */
    void onPositionChanged(long prevPosition, long position);
}
