/*
 * Runs an end handler's end only when its shouldEnd accepts the same from and to pair.
 */
package com.brightcove.ssai;

public final class GuardedEndRunner {

    public static void runIfEnding(TimelineAdComponent.AdEndHandler handler, long from, long to) {
        if (handler.shouldEnd(from, to)) {
            handler.end(from, to);
        }
    }

}
