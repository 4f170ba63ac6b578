package com.bellevik.amcapp.chromecast;

/**
 * A simplified session listener interface to capture session state changes only.
 */
public interface ChromecastSessionListener {
    /**
     * Called for new and resumed sessions alike. onSessionFailed covers a failed start or a failed
     * resume.
     */
    void onSessionStarted();
    void onSessionEnding();
    void onSessionEnded();
    void onSessionFailed();
}
