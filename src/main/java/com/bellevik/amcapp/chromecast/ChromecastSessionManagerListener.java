/*
 * Turns the Cast framework's session lifecycle callbacks into calls on an optional
 * ChromecastSessionListener and ChromecastEvent posts on the application event bus. Starting or
 * resuming posts Selected, and success then notifies the listener as started and posts Connected,
 * so a resumed session looks the same as a fresh one. Both failure paths report onSessionFailed
 * and post Error. Ending reaches only the listener, and suspension is only logged.
 */
package com.bellevik.amcapp.chromecast;

import com.google.android.gms.cast.CastStatusCodes;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManagerListener;

import timber.log.Timber;

/**
 * Implementation of the {@link SessionManagerListener} that calls a simpler set of related callbacks
 * to the provided {@link ChromecastSessionListener}. Also sends related events to the local
 * {@link ChromecastEvent} system
 */
public class ChromecastSessionManagerListener implements SessionManagerListener<CastSession> {

    private static final String TAG = ChromecastSessionManagerListener.class.getSimpleName();

    /**
     * May be null; each callback that uses it checks it first, so the bus events still go out when
     * no listener is set.
     */
    private ChromecastSessionListener mSessionListener;

    /**
     * Constructor
     * @param sessionListener a cast session listener to delegate session state changes to
     */
    public ChromecastSessionManagerListener(ChromecastSessionListener sessionListener) {
        mSessionListener = sessionListener;
    }

    @Override
    public void onSessionStarting(CastSession castSession) {
        Timber.i("onSessionStarting");
        ChromecastEvent.sendEvent(new ChromecastEvent(ChromecastEventType.Selected));
    }

    @Override
    public void onSessionStarted(CastSession castSession, String sessionId) {
        Timber.i("onSessionStarted: sessionId: " + sessionId);

        if (mSessionListener != null) {
            mSessionListener.onSessionStarted();
        }

        // Posted after the listener call, so listener code runs before the event reaches the bus.
        ChromecastEvent.sendEvent(new ChromecastEvent(ChromecastEventType.Connected));
    }

    @Override
    public void onSessionStartFailed(CastSession castSession, int errorCode) {
        if (mSessionListener != null) {
            mSessionListener.onSessionFailed();
        }

        // getStatusCodeString turns the numeric code into a readable name for the log only;
        // neither the listener nor the Error event carries the code.
        Timber.e("onSessionStartFailed: " + CastStatusCodes.getStatusCodeString(errorCode));

        ChromecastEvent.sendEvent(new ChromecastEvent(ChromecastEventType.Error));
    }

    @Override
    public void onSessionEnding(CastSession castSession) {
        Timber.i("onSessionEnding");

        if (mSessionListener != null) {
            mSessionListener.onSessionEnding();
        }
    }

    @Override
    public void onSessionEnded(CastSession castSession, int errorCode) {
        Timber.i("onSessionEnded: " + CastStatusCodes.getStatusCodeString(errorCode));

        if (mSessionListener != null) {
            mSessionListener.onSessionEnded();
        }
    }

    @Override
    public void onSessionResuming(CastSession castSession, String sessionId) {
        Timber.i("onSessionResuming: Session ID: " + sessionId);
        ChromecastEvent.sendEvent(new ChromecastEvent(ChromecastEventType.Selected));
    }

    @Override
    public void onSessionResumed(CastSession castSession, boolean wasResumed) {
        if (mSessionListener != null) {
            // Reuses onSessionStarted, since the simplified listener has no separate resume
            // callback; wasResumed is only logged.
            mSessionListener.onSessionStarted();
        }

        Timber.i("onSessionResumed: was Resumed: " + wasResumed);

        ChromecastEvent.sendEvent(new ChromecastEvent(ChromecastEventType.Connected));
    }

    @Override
    public void onSessionResumeFailed(CastSession castSession, int errorCode) {
        if (mSessionListener != null) {
            mSessionListener.onSessionFailed();
        }

        ChromecastEvent.sendEvent(new ChromecastEvent(ChromecastEventType.Error));
        Timber.e("onSessionResumeFailed: " + CastStatusCodes.getStatusCodeString(errorCode));
    }

    @Override
    public void onSessionSuspended(CastSession castSession, int errorCode) {
        // Calls no listener method and posts no event, so nothing downstream is told about a
        // suspension until a later callback arrives.
        Timber.e("onSessionSuspended: " + CastStatusCodes.getStatusCodeString(errorCode));
    }
}
