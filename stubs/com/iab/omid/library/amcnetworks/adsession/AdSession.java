// Stand-in for the IAB Open Measurement SDK (OMID, not served by any registry): a measurement service, not rebuilt; it keeps the session's state and sends nothing.
package com.iab.omid.library.amcnetworks.adsession;

import android.view.View;

public final class AdSession {
    public final AdSessionConfiguration configuration;
    public final AdSessionContext context;
    private View adView;
    private boolean started;
    private boolean finished;

    private AdSession(AdSessionConfiguration configuration, AdSessionContext context) {
        this.configuration = configuration; this.context = context;
    }

    public static AdSession createAdSession(AdSessionConfiguration configuration, AdSessionContext context) {
        if (!com.iab.omid.library.amcnetworks.Omid.isActive()) throw new IllegalStateException("Method called before OM SDK activation");
        return new AdSession(configuration, context);
    }

    /** Registers the ad view. */
    public void c(View view) { adView = view; }
    /** Starts the session. */
    public void d() { if (!finished) started = true; }
    /** Finishes the session. */
    public void b() { finished = true; started = false; }

    public View getAdView() { return adView; }
    public boolean isStarted() { return started; }
}
