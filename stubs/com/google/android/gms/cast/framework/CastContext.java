// Stand-in for the Google Cast SDK (com.google.android.gms.cast), whose framework takes the androidx MediaRouteButton, not the support library one that this app uses: a device, not rebuilt; the shared cast context; a device is found only when a run names one (system property "cast.device") or a session is asked for by a device's name.
package com.google.android.gms.cast.framework;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class CastContext {
    private static CastContext instance;
    private final SessionManager sessionManager = new SessionManager(this);
    private final List<CastStateListener> listeners = new ArrayList<>();
    private int castState = CastState.NO_DEVICES_AVAILABLE;

    /** The name of the cast device that the run names, or null when it names none. */
    public static String namedDevice() {
        String name = System.getProperty("cast.device");
        return name == null || name.isEmpty() ? null : name;
    }

    public static synchronized CastContext getSharedInstance(Context context) {
        if (instance == null) {
            instance = new CastContext();
        }
        return instance;
    }

    public SessionManager getSessionManager() { return sessionManager; }

    public int getCastState() {
        if (sessionManager.getCurrentCastSession() != null) {
            return castState;
        }
        return namedDevice() != null ? CastState.NOT_CONNECTED : CastState.NO_DEVICES_AVAILABLE;
    }

    public void addCastStateListener(CastStateListener listener) { listeners.add(listener); }

    public void removeCastStateListener(CastStateListener listener) { listeners.remove(listener); }

    void setCastState(int state) {
        castState = state;
        for (CastStateListener l : new ArrayList<>(listeners)) {
            l.onCastStateChanged(state);
        }
    }
}
