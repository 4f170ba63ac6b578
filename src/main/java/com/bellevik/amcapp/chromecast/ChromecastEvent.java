package com.bellevik.amcapp.chromecast;

import android.util.Log;

import com.bellevik.amcapp.AMCApplication;

/**
 * Used to send various Chromecast-related event types for use with event listeners
 */
@SuppressWarnings("WeakerAccess")
public class ChromecastEvent {
    /**
     * Both fields are public and mutable. data stays null unless the sender assigns it after
     * construction.
     */
    public ChromecastEventType eventType;
    public Object data;

    public static final String TAG = ChromecastEvent.class.getSimpleName();

    /**
     * Constructor
     * @param eventType event type
     */
    public ChromecastEvent(ChromecastEventType eventType) {
        this.eventType = eventType;
    }

    /**
     * Convenience method to post the given event to the application event bus.
     * @param event the event to send
     */
    public static void sendEvent(ChromecastEvent event) {
        AMCApplication.EVENT_BUS.post(event);

        // eventType must be non-null, because toString() is called on it here after the event has
        // already been posted.
        Log.d(TAG, event.eventType.toString());
    }
}
