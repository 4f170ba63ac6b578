// Stand-in for the Google Cast SDK (com.google.android.gms.cast), whose framework takes the androidx MediaRouteButton, not the support library one that this app uses: a device, not rebuilt; a session with a cast device, its media client and the messages of the receiver's namespaces.
package com.google.android.gms.cast.framework;

import com.google.android.gms.cast.Cast;
import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.HashMap;
import java.util.Map;

public class CastSession extends Session {
    private final CastDevice device;
    final RemoteMediaClient remoteMediaClient = new RemoteMediaClient();
    private final Map<String, Cast.MessageReceivedCallback> messageCallbacks = new HashMap<>();
    boolean connected;

    CastSession(CastDevice device) {
        this.device = device;
    }

    @Override
    public boolean isConnected() { return connected; }

    public CastDevice getCastDevice() { return device; }

    public RemoteMediaClient getRemoteMediaClient() { return connected ? remoteMediaClient : null; }

    public void setMessageReceivedCallbacks(String namespace, Cast.MessageReceivedCallback callback) {
        messageCallbacks.put(namespace, callback);
    }

    public void removeMessageReceivedCallbacks(String namespace) {
        messageCallbacks.remove(namespace);
    }

    /** Sends a message to the receiver app; the device takes it, and the receiver's answers come back through its namespace's callback. */
    public PendingResult<Status> sendMessage(String namespace, String message) {
        return new PendingResult<>(new Status(connected ? 0 : 2000));
    }
}
