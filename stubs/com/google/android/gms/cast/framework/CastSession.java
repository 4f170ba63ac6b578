// Stand-in for the Google Cast SDK (com.google.android.gms.cast), whose framework takes the androidx MediaRouteButton, not the support library one that this app uses: a device, not rebuilt; a session with a cast device and its media client.
package com.google.android.gms.cast.framework;

import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;

public class CastSession extends Session {
    private final CastDevice device;
    private final RemoteMediaClient remoteMediaClient = new RemoteMediaClient();
    boolean connected;

    CastSession(CastDevice device) {
        this.device = device;
    }

    @Override
    public boolean isConnected() { return connected; }

    public CastDevice getCastDevice() { return device; }

    public RemoteMediaClient getRemoteMediaClient() { return connected ? remoteMediaClient : null; }
}
