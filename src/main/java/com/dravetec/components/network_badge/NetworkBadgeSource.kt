package com.dravetec.components.network_badge

import androidx.lifecycle.LiveData
import com.dravetec.components.network_badge.model.NetworkBadgeModel

/** What the network badge shows: its labels, and whether the app is online. */
interface NetworkBadgeSource {
    fun getBadgeState(): NetworkBadgeModel

    fun observeVisibility(): LiveData<Boolean>
}
