package com.bellevik.amcapp.chromecast;

/**
 * Event types associated with a {@link ChromecastEvent}.  An event can contain related data as
 * well.
 */
public enum ChromecastEventType {

    /**
     * Selected is sent both when a session starts and when one resumes. Connected follows once it
     * has started or resumed.
     */
    Selected, // selected the device (either first launch or changing devices)
    Connected, // connected to the device
    Disconnected, // disconnected from the device

    AdStarted, // an ad has started
    AdFinished, // an ad has finished
    AdBreaksLoaded, // the ad breaks have been loaded

    StreamLoaded, // the cast device has loaded the media

    Buffering, // the stream is currently buffering on the cast device
    Playing, // the stream is playing

    ContentStarted, // the video content has started
    ContentFinished, // the video content has ended

    /**
     * Sent when a session fails to start or to resume.
     */
    Error, // a general error happened

    Play, // playback requested
    Pause // pause requested
}
