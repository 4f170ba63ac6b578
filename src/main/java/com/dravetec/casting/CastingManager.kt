package com.dravetec.casting

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.mediarouter.app.MediaRouteButton
import com.dravetec.casting.model.CastingVideoData
import com.dravetec.casting.model.ChromecastMessage
import com.google.android.gms.cast.framework.SessionManager

/**
 * Casting as the app sees it: the cast session, the video on the cast device and its messages.
 * [CastingManagerImpl] casts; [NoOpCastingManager] stands in where casting is off.
 */
interface CastingManager {
    fun initialize(context: Context)
    fun onResume()
    fun onPause()
    fun setupCastButton(applicationContext: Context, button: MediaRouteButton?)
    fun setListener(listener: CastingManagerImpl.CastingSessionListener)
    fun refreshCasting(videoData: CastingVideoData, mediaLoadingCallback: MediaLoadingCallback)
    fun sendMessage(receiverEvent: ChromecastMessage)
    fun getMessageLiveData(): LiveData<String>
    fun getAvailability(): LiveData<Boolean>
    fun getSessionManager(): SessionManager?
    fun isSessionConnected(): Boolean
    fun getDeviceId(): String?
    fun getVideoData(): CastingVideoData?
    fun getNextVideoUrl(): String?
    fun isUpNextDisabled(): Boolean
    fun setCastingEnabled(castingEnabled: Boolean)
    fun isCastingEnabled(): Boolean
    fun isNotTablet(): Boolean
}
