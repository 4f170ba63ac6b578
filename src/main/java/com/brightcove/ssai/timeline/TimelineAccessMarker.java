package com.brightcove.ssai.timeline;

/**
 * Marker type taken by the comparator constructor of {@link StaticTimeline}.
 */
public final class TimelineAccessMarker {
}
