// Stand-in for the Google Cast SDK (com.google.android.gms.cast), whose framework takes the androidx MediaRouteButton, not the support library one that this app uses: a device, not rebuilt; it starts a session with the device that the route intent names (extra "device_name"), else with the one the run names, and ends it.
package com.google.android.gms.cast.framework;

import android.content.Intent;

import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.CastStatusCodes;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts and ends sessions at once on the caller's thread, whereas the Cast SDK connects to the
 * receiver asynchronously; the session class given with a listener is ignored.
 */
public class SessionManager {
    private final List<SessionManagerListener> listeners = new ArrayList<>();
    private CastSession current;
    private final CastContext context;

    SessionManager(CastContext context) {
        this.context = context;
    }

    public <T extends Session> void addSessionManagerListener(SessionManagerListener<T> listener) {
        listeners.add(listener);
    }

    public <T extends Session> void addSessionManagerListener(SessionManagerListener<T> listener, Class<T> sessionClass) {
        listeners.add(listener);
    }

    public <T extends Session> void removeSessionManagerListener(SessionManagerListener<T> listener) {
        listeners.remove(listener);
    }

    public <T extends Session> void removeSessionManagerListener(SessionManagerListener<T> listener, Class<T> sessionClass) {
        listeners.remove(listener);
    }

    public CastSession getCurrentCastSession() {
        return current;
    }

    @SuppressWarnings("unchecked")
    public void startSession(Intent routeIntent) {
        String name = routeIntent.getStringExtra("device_name");
        if (name == null) {
            name = CastContext.namedDevice();
        }
        if (name == null) {
            return;
        }
        CastSession session = new CastSession(new CastDevice(name));
        for (SessionManagerListener l : new ArrayList<>(listeners)) {
            l.onSessionStarting(session);
        }
        session.connected = true;
        current = session;
        context.setCastState(CastState.CONNECTED);
        for (SessionManagerListener l : new ArrayList<>(listeners)) {
            l.onSessionStarted(session, String.valueOf(session.hashCode()));
        }
    }

    /**
     * Ignores stopCasting, which in the Cast SDK also decides whether the receiver app is stopped.
     */
    @SuppressWarnings("unchecked")
    public void endCurrentSession(boolean stopCasting) {
        CastSession session = current;
        if (session == null) {
            return;
        }
        for (SessionManagerListener l : new ArrayList<>(listeners)) {
            l.onSessionEnding(session);
        }
        session.remoteMediaClient.release();
        session.connected = false;
        current = null;
        context.setCastState(CastState.NOT_CONNECTED);
        for (SessionManagerListener l : new ArrayList<>(listeners)) {
            l.onSessionEnded(session, CastStatusCodes.SUCCESS);
        }
    }
}
