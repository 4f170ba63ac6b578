/*
 * A CastingManager that casts nothing. Every query reports no cast support: null ids, session
 * manager and video data, no connected session, casting disabled and up-next disabled. Every
 * action and lifecycle call returns without effect, so callers can use it wherever a
 * CastingManager is expected.
 */
package com.dravetec.casting

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.mediarouter.app.MediaRouteButton
import com.dravetec.casting.model.CastingVideoData
import com.dravetec.casting.model.ChromecastMessage
import com.google.android.gms.cast.framework.SessionManager

class NoOpCastingManager : CastingManager {
    /**
     * Never assigned, so getSessionIdLiveData always returns null.
     */
    private var sessionIdLiveData: LiveData<String>? = null
    /**
     * setCasting is the only mutable state here. It is recorded only; no session is ever reported
     * as connected, since nothing is cast.
     */
    private var casting = false
    /**
     * Created holding null and never updated, so getAvailability observers get null rather than
     * false.
     */
    private val castingStateLiveData: LiveData<Boolean> = MutableLiveData<Boolean>(null)

    override fun setListener(listener: CastingManagerImpl.CastingSessionListener) {
        // No-op
    }

    fun getSessionId(): String? {
        return null
    }

    override fun getDeviceId(): String? {
        return null
    }

    override fun getAvailability(): LiveData<Boolean> {
        return castingStateLiveData
    }

    override fun isSessionConnected(): Boolean {
        return false
    }

    override fun getVideoData(): CastingVideoData? {
        return null
    }

    fun isCastAvailable(): Boolean {
        return false
    }

    fun getSessionIdLiveData(): LiveData<String>? {
        return sessionIdLiveData
    }

    override fun isCastingEnabled(): Boolean {
        return false
    }

    /**
     * Stores the flag, but isCastingEnabled does not read it and keeps returning false.
     */
    override fun setCastingEnabled(cast: Boolean) {
        casting = cast
    }

    override fun sendMessage(receiverEvent: ChromecastMessage) {
        // Do nothing
    }

    override fun refreshCasting(videoData: CastingVideoData, mediaLoadingCallback: MediaLoadingCallback) {
        // Do nothing
    }

    override fun initialize(context: Context) {
        // Do nothing
    }

    /**
     * Callers receive null here and must cope without a session manager.
     */
    override fun getSessionManager(): SessionManager? {
        return null
    }

    override fun setupCastButton(applicationContext: Context, button: MediaRouteButton?) {
        // Do nothing
    }

    override fun onPause() {
        // Do nothing
    }

    override fun onResume() {
        // Do nothing
    }

    /**
     * Each call builds a new empty LiveData, so separate callers get separate objects and none
     * ever emits.
     */
    override fun getMessageLiveData(): LiveData<String> = MutableLiveData()

    override fun getNextVideoUrl(): String? = null

    override fun isUpNextDisabled(): Boolean = true

    /**
     * Delegates to isCastAvailable, so this is false in this class.
     */
    override fun isNotTablet(): Boolean = isCastAvailable()
}
