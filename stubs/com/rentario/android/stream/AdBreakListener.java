// Stand-in for part of the rentario stream SDK (server-side ad insertion), which no registry serves: an ad service, not rebuilt; the ad break callbacks.
package com.rentario.android.stream;

public interface AdBreakListener {
    boolean streamShouldProcessAdBreak(AdBreak adBreak);

    void adBreakProgressed(AdBreak adBreak, Integer durationRemaining);

    void adEventStarted(AdEvent adEvent);
}
