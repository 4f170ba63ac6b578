// Stand-in for the Google Cast SDK (com.google.android.gms.cast), whose framework takes the androidx MediaRouteButton, not the support library one that this app uses: a device, not rebuilt; a text or audio track of a media item.
package com.google.android.gms.cast;

public class MediaTrack {
    private final long id;

    public MediaTrack(long id) {
        this.id = id;
    }

    public long getId() { return id; }
}
