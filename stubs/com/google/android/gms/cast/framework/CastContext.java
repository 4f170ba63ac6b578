// Stand-in for the Google Cast SDK (com.google.android.gms.cast), whose framework takes the androidx MediaRouteButton, not the support library one that this app uses: a device, not rebuilt; the shared cast context; a device counts as found once a session has been asked for.
package com.google.android.gms.cast.framework;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class CastContext {
    private static CastContext instance;
    private final SessionManager sessionManager = new SessionManager(this);
    private final List<CastStateListener> listeners = new ArrayList<>();
    private int castState = CastState.NO_DEVICES_AVAILABLE;

    public static synchronized CastContext getSharedInstance(Context context) {
        if (instance == null) {
            instance = new CastContext();
        }
        return instance;
    }

    public SessionManager getSessionManager() { return sessionManager; }

    public int getCastState() { return castState; }

    public void addCastStateListener(CastStateListener listener) { listeners.add(listener); }

    public void removeCastStateListener(CastStateListener listener) { listeners.remove(listener); }

    void setCastState(int state) {
        castState = state;
        for (CastStateListener l : new ArrayList<>(listeners)) {
            l.onCastStateChanged(state);
        }
    }
}
