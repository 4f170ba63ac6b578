// Stand-in for the IAB Open Measurement SDK (OMID, not served by any registry): a measurement service, not rebuilt; it keeps the session's state and sends nothing.
package com.iab.omid.library.amcnetworks.adsession;

public final class AdEvents {
    private final AdSession session;
    private boolean loaded;
    private boolean impressed;

    private AdEvents(AdSession session) { this.session = session; }

    public static AdEvents createAdEvents(AdSession session) {
        if (session == null) throw new IllegalArgumentException("AdSession is null");
        return new AdEvents(session);
    }

    /** The ad loaded. */
    public void c() { loaded = true; }
    /** An impression occurred, once per session, after it started. */
    public void b() { if (session.isStarted()) impressed = true; }

    public boolean isLoaded() { return loaded; }
    public boolean isImpressed() { return impressed; }
}
