// Stand-in for the Google Cast SDK (com.google.android.gms.cast), whose framework takes the androidx MediaRouteButton, not the support library one that this app uses: a device, not rebuilt; a session with a receiver.
package com.google.android.gms.cast.framework;

public abstract class Session {
    public abstract boolean isConnected();
}
