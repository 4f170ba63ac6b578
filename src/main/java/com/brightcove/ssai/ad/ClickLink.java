package com.brightcove.ssai.ad;

import java.net.URI;

/**
 * <pre>
 * Click video (linear/skippable) may contain:
 * Click-Through, Clicks-Tracking, Custom-Click
 *
 * &lt;Video Ad:
 * &lt;VideoClicks>
 *     &lt;ClickThrough>
 *     &lt;ClickTracking>
 *     &lt;CustomClick>
 *
 * Click video (non-linear/companion) may contain:
 * &lt;Companion Ad:
 * &lt;CompanionClickThrough>
 * </pre>
 */
public interface ClickLink {

    /**
     * VAST Click-* types
     */
    enum ClickType {
        /**
         * Matches the VAST click element kinds listed above.
         */
        CLICK_THROUGH,
        CLICK_TRACKING,
        CUSTOM_CLICK,
    }

    /**
     * Hold the URL
     * @return
     */
    URI getUri();

    /**
     * Id with backing type.
     * @return
     */
    String getId();

}
