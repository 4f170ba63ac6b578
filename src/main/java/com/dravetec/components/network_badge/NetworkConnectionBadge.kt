package com.dravetec.components.network_badge

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.LifecycleOwner

/**
 * The network badge: hidden while the app is online, it shows the offline label of its source
 * when the app goes offline.
 */
class NetworkConnectionBadge @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : AppCompatTextView(context, attrs) {

    fun bind(source: NetworkBadgeSource, owner: LifecycleOwner) {
        source.observeVisibility().observe(owner) { online ->
            text = source.getBadgeState().offlineLabel.text
            visibility = if (online) GONE else VISIBLE
        }
    }
}
