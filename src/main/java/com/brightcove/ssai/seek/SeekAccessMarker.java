package com.brightcove.ssai.seek;

/**
 * Marker type taken by the listener constructor of {@link SeekComponent}.
 */
public final class SeekAccessMarker {
}
