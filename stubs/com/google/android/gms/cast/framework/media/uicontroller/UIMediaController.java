// Stand-in for the Google Cast SDK (com.google.android.gms.cast), whose framework takes the androidx MediaRouteButton, not the support library one that this app uses: a device, not rebuilt; the media client that a cast widget controls.
package com.google.android.gms.cast.framework.media.uicontroller;

import com.google.android.gms.cast.framework.media.RemoteMediaClient;

public class UIMediaController {
    private final RemoteMediaClient remoteMediaClient;

    public UIMediaController(RemoteMediaClient remoteMediaClient) {
        this.remoteMediaClient = remoteMediaClient;
    }

    public RemoteMediaClient getRemoteMediaClient() { return remoteMediaClient; }
}
