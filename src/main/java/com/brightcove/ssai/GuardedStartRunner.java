/*
 * Runs a start handler's start only when its shouldStart accepts the same from and to positions,
 * and passes both on unchanged.
 */
package com.brightcove.ssai;

public final class GuardedStartRunner {

    public static void runIfStarting(TimelineAdComponent.AdStartHandler handler, long fromTime, long toTime) {
        if (handler.shouldStart(fromTime, toTime)) {
            handler.start(fromTime, toTime);
        }
    }

}
