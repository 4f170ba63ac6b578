// Stand-in for the player SDK class Pauseable (outside code, not served).
package com.calbeto.adk.playback.normalizer.api;

/** Pauses the player, holding a pause back while a blocking event (a load, a seek) is under way. */
public interface Pauseable {
    void pause();

    void blockingEventStart(String eventName);

    void blockingEventEnd(String eventName);
}
