package com.dravetec.microapp.video_player.player.track.text;

import java.util.Locale;

/**
 * Interface for managing system-level closed captions.
 */
public interface SystemCaptionsManager {

    /**
     * Checks if system-wide closed captions are enabled on the device.
     * @return True if system captions are turned on, false otherwise.
     */
    boolean isSystemCaptionsEnabled();

    /**
     * Retrieves the user's preferred locale for system-wide closed captions.
     * @return The user's preferred captions Locale.
     */
    Locale getSystemCaptionsLocale();
}
