/*
 * Forwards Cast framework session lifecycle events to an optional CastButtonState callback,
 * logging each one and turning error codes into readable text with CastStatusCodes. A successful
 * start and a successful resume both reach the callback as onSessionStarted with the session, and
 * start and resume failures both reach it as onSessionFailed. Resuming and suspension are only
 * logged. With a null callback every event is only logged.
 */
package com.dravetec.casting

import com.dravetec.core.utils.AppLogger
import com.google.android.gms.cast.CastStatusCodes
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.SessionManagerListener

class ChromecastSessionListener<T : CastSession?>(private val callback: CastButtonState?) :
    SessionManagerListener<CastSession> {

    override fun onSessionEnded(session: CastSession, error: Int) {
        AppLogger.info(
            TAG,
            ":: onSessionEnded: " + CastStatusCodes.getStatusCodeString(error)
        )
        callback?.onSessionEnded()
    }

    override fun onSessionEnding(castSession: CastSession) {
        AppLogger.info(TAG, ":: onSessionEnding $castSession")
        callback?.onSessionEnding()
    }

    override fun onSessionResumeFailed(castSession: CastSession, error: Int) {
        // Same callback as a start failure, so the receiver cannot tell whether a new session or a
        // resumed one failed.
        callback?.onSessionFailed()

        AppLogger.info(
            TAG,
            ":: onSessionResumeFailed: " + CastStatusCodes.getStatusCodeString(error)
        )
    }

    override fun onSessionResumed(castSession: CastSession, wasResumed: Boolean) {
        // A resumed session is reported exactly like a fresh start, so the receiver handles both
        // with one path.
        callback?.onSessionStarted(castSession)
        AppLogger.info(TAG, ":: onSessionResumed: was Resumed: $wasResumed")
    }

    override fun onSessionResuming(castSession: CastSession, sessionId: String) {
        AppLogger.info(TAG, ":: onSessionResuming: Session ID: $sessionId")
    }

    override fun onSessionStartFailed(castSession: CastSession, error: Int) {
        callback?.onSessionFailed()
        AppLogger.info(
            TAG,
            ":: onSessionStartFailed: " + CastStatusCodes.getStatusCodeString(error)
        )
    }

    override fun onSessionStarted(session: CastSession, sessionId: String) {
        AppLogger.info(TAG, ":: onSessionStarted: sessionId: $sessionId")
        callback?.onSessionStarted(session)
    }

    override fun onSessionStarting(castSession: CastSession) {
        AppLogger.info(TAG, ":: onSessionStarting $castSession")
        callback?.onSessionStarting()
    }

    /**
     * The callback is not told about suspension, so its state stays as it was until a later end,
     * resume or failure event arrives.
     */
    override fun onSessionSuspended(castSession: CastSession, reason: Int) {
        AppLogger.info(
            TAG,
            "onSessionSuspended: " + CastStatusCodes.getStatusCodeString(reason)
        )
    }

    companion object {
        private val TAG = ChromecastSessionListener::class.java.simpleName
    }
}
