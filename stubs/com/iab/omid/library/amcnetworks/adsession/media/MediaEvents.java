// Stand-in for the IAB Open Measurement SDK (OMID, not served by any registry): a measurement service, not rebuilt; it keeps the session's state and sends nothing.
package com.iab.omid.library.amcnetworks.adsession.media;

import com.iab.omid.library.amcnetworks.adsession.AdSession;

public final class MediaEvents {
    private final AdSession session;
    private String state = "created";
    private float duration;

    private MediaEvents(AdSession session) { this.session = session; }

    public static MediaEvents createMediaEvents(AdSession session) {
        if (session == null) throw new IllegalArgumentException("AdSession is null");
        return new MediaEvents(session);
    }

    private void set(String state) { if (session.isStarted()) this.state = state; }

    public void start(float duration, float volume) { this.duration = duration; set("start"); }
    public void g() { set("firstQuartile"); }
    public void h() { set("midpoint"); }
    public void l() { set("thirdQuartile"); }
    public void c() { set("complete"); }
    public void i() { set("pause"); }
    public void j() { set("resume"); }
    public void b() { set("bufferStart"); }
    public void a() { set("bufferFinish"); }

    /** The last media event of the session. */
    public String getState() { return state; }
    public float getDuration() { return duration; }
}
