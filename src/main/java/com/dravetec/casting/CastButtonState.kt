package com.dravetec.casting

import com.google.android.gms.cast.framework.CastSession

/**
 * The cast session's states, as [ChromecastSessionListener] hands them on.
 */
interface CastButtonState {
    fun onSessionStarting()
    fun onSessionStarted(session: CastSession)
    fun onSessionEnding()
    fun onSessionEnded()
    fun onSessionFailed()
}
