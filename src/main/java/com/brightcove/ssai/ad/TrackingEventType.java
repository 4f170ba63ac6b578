package com.brightcove.ssai.ad;

/**
 * Identifies the kind of tracking event
 */
public enum TrackingEventType {
    /**
     * Unsupported or unknown tracking type
     */
    UNSUPPORTED,
    /**
     * Creative view event
     */
    CREATIVE_VIEW,
    /**
     * Start event
     */
    START,
    /**
     * First quartile event
     */
    FIRST_QUARTILE,
    /**
     * Mid point quartile event
     */
    MIDPOINT,
    /**
     * Third quartile event
     */
    THIRD_QUARTILE,
    /**
     * Complete event
     */
    COMPLETE,
    /**
     * Progress tracking event
     */
    PROGRESS,
    /**
     * Pause event
     */
    PAUSE,
    /**
     * Resume event
     */
    RESUME,
    /**
     * Skip event
     */
    SKIP,
    /**
     * Main creative click tracking event
     */
    CLICK_TRACKING,
    /**
     * Full screen event
     */
    FULLSCREEN,
    /**
     * Exit full screen event
     */
    EXIT_FULLSCREEN
}
