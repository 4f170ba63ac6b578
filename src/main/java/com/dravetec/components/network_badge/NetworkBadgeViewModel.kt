/*
 * Gives the network badge its localized labels and an observable online flag. Labels are resolved
 * again on each getBadgeState call, and a key with no title falls back to fixed English text. The
 * flag starts as true and changes only through setOnline.
 */
package com.dravetec.components.network_badge

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dravetec.components.network_badge.model.NetworkBadgeModel
import com.dravetec.components.network_badge.model.NetworkBadgeModel.Title
import com.dravetec.core.message.AmcnResources

class NetworkBadgeViewModel(
    private val resources: AmcnResources,
    private val appIsOnlineKey: String = DEFAULT_ONLINE_KEY,
    private val appIsOfflineKey: String = DEFAULT_OFFLINE_KEY
) : NetworkBadgeSource {

    /**
     * Holds the online flag that observeVisibility exposes as read-only LiveData.
     */
    private val onlineStatus = MutableLiveData<Boolean>()

    init {
        // postValue delivers later on the main thread, so reading the value right after
        // construction can still give null.
        setOnline(true)
    }

    /**
     *  Maps resource keys to [Title] models for all badge states.
     */
    override fun getBadgeState(): NetworkBadgeModel =
        NetworkBadgeModel(
            onlineLabel = Title(resources.getTitle(appIsOnlineKey) ?: "ONLINE"),
            offlineLabel = Title(resources.getTitle(appIsOfflineKey) ?: "OFFLINE")
        )

    /**
     * Returns the observable online status for the network badge.
     */
    override fun observeVisibility(): LiveData<Boolean> = onlineStatus

    fun setOnline(isOnline: Boolean) {
        // postValue lets callers on any thread update the flag. When several posts happen before
        // delivery, observers receive only the last one.
        onlineStatus.postValue(isOnline)
    }

    companion object {
        private const val DEFAULT_ONLINE_KEY = "app_is_online"
        private const val DEFAULT_OFFLINE_KEY = "app_is_offline"
    }
}
