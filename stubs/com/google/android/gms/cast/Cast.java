// Stand-in for the Google Cast SDK (com.google.android.gms.cast), whose framework takes the androidx MediaRouteButton, not the support library one that this app uses: a device, not rebuilt; the callback of messages that the receiver sends on a namespace.
package com.google.android.gms.cast;

public final class Cast {
    public interface MessageReceivedCallback {
        void onMessageReceived(CastDevice castDevice, String namespace, String message);
    }
}
